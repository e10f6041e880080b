/*
 * Receives a swiped row, its swipe direction and its adapter position.
 */
package app.betting5;

import android.support.v7.widget.RecyclerView;

public interface OnItemActionListener {
    void onItemAction(RecyclerView.ViewHolder viewHolder, int direction, int position);
}
