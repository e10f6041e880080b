/*
 * Forwards each spinner item selection, as its zero-based position, to an
 * OnEventosPositionSelectedListener's onPositionSelected; a cleared selection triggers nothing.
 */
package obnenia.sportingplay.info.cambistamobile.activity.prematcheventosfull;

import android.view.View;
import android.widget.AdapterView;

public class EventosSpinnerListener implements AdapterView.OnItemSelectedListener {
    OnEventosPositionSelectedListener target;

    EventosSpinnerListener(OnEventosPositionSelectedListener target) {
        this.target = target;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        this.target.onPositionSelected(position);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
