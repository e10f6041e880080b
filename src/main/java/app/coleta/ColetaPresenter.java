/*
 * Actions the coleta screen triggers: sending lançamentos from a list and loading the saldo.
 */
package app.coleta;

import android.support.v7.widget.RecyclerView;

public interface ColetaPresenter {
    void enviarLancamentos(RecyclerView recyclerView);
    void carregarSaldo();
}
