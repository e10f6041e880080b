package zenbeza;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Told when a result button of a bolão event row is tapped; tipo is the bolão type.
 */
public interface ZenbezaEventoListener {
    void onOpcaoClick(View view, ZenbezaEventoItem eventoItem, RecyclerView.ViewHolder eventoViewHolder, Integer tipo);
}
