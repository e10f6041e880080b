package obnenia.sportingplay.info.cambistamobile.activity.prematcheventosfull;

import android.view.View;
import android.widget.AdapterView;

import eventos.EventosCotacaoHost;

/**
 * Passes the selected position unchanged to onEsporteFilterSelected. A Spinner also reports position 0
 * once when first laid out.
 */
public class EventosCotacaoListener implements android.widget.AdapterView.OnItemSelectedListener {
    EventosCotacaoHost target;

    EventosCotacaoListener(EventosCotacaoHost target) {
        this.target = target;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        this.target.onEsporteFilterSelected(position);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
