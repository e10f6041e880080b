/*
 * Adapts a spinner's item-selection callback to an IndexListener by forwarding the selected
 * position unchanged to onIndexSelected; a cleared selection is ignored, so the target keeps its
 * last index.
 */
package obnenia.sportingplay.info.cambistamobile.activity.prematcherAoVivo;

import android.view.View;
import android.widget.AdapterView;

import expandable.IndexListener;

public class AoVivoModalidadeListener implements AdapterView.OnItemSelectedListener {
    IndexListener target;

    AoVivoModalidadeListener(IndexListener target) {
        this.target = target;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        this.target.onIndexSelected(position);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
