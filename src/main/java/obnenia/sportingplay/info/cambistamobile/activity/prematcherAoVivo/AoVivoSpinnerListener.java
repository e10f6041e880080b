/*
 * Forwards each spinner item selection to an OnPositionSelectedListener as the raw zero-based
 * position, so the first entry arrives as 0; a cleared selection triggers nothing.
 */
package obnenia.sportingplay.info.cambistamobile.activity.prematcherAoVivo;

import android.view.View;
import android.widget.AdapterView;

public class AoVivoSpinnerListener implements AdapterView.OnItemSelectedListener {
    OnPositionSelectedListener target;

    AoVivoSpinnerListener(OnPositionSelectedListener target) {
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
