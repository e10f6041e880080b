/*
 * Adapts a spinner's item-selection callback to a SelectionListener, forwarding the selected
 * position unchanged to onSelectionChanged; clearing the selection does nothing.
 */
package obnenia.sportingplay.info.cambistamobile.activity.prematcherAoVivo;

import android.view.View;
import android.widget.AdapterView;

import expandable.SelectionListener;

public class AoVivoCotacaoListener implements AdapterView.OnItemSelectedListener {
   SelectionListener target;

   AoVivoCotacaoListener(SelectionListener target) {
      this.target = target;
   }

   @Override
   public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
      this.target.onSelectionChanged(position);
   }

   @Override
   public void onNothingSelected(AdapterView<?> parent) {
   }
}
