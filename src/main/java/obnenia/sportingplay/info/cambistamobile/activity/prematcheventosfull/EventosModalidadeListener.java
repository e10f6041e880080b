package obnenia.sportingplay.info.cambistamobile.activity.prematcheventosfull;

import android.view.View;
import android.widget.AdapterView;

import eventos.EventosModalidadeHost;

/**
 * Passes the selected position unchanged to onGameFilterSelected. A cleared selection is ignored,
 * so the host keeps its previous modalidade.
 */
public class EventosModalidadeListener implements AdapterView.OnItemSelectedListener {
    EventosModalidadeHost target;

    EventosModalidadeListener(EventosModalidadeHost target) {
        this.target = target;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        this.target.onGameFilterSelected(position);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
