/*
 * Screen operations the coleta presenter calls. showError3 also receives success messages.
 */
package app.coleta;

import obnenia.sportingplay.info.cambistamobile.app.coleta.model.LancamentoColeta;

import java.util.List;

public interface ColetaView {
    public void showLancamentos(List<LancamentoColeta> lancamentos);
    public void showError3(String mensagem);
    public void showLoader(boolean isLoading);
}
