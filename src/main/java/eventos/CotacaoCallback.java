package eventos;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import obnenia.sportingplay.info.cambistamobile.entities.LinhaCotacao;

/**
 * Told when an odd of an event row is tapped, with the row and its holder.
 */
public interface CotacaoCallback {
    void onCotacaoClick(View view, LinhaCotacao linhaCotacao, RecyclerView.ViewHolder holder);
}
