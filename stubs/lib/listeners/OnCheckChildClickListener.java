/*
 * Stand-in for OnCheckChildClickListener of thoughtbot's expandablecheckrecyclerview (not
 * served): reports a checked or unchecked child with its group and index in the group.
 */
package listeners;

import android.view.View;

import checkable.TipoJogoGroup;

public interface OnCheckChildClickListener {

    void onCheckChildClick(View view, boolean checked, TipoJogoGroup group, int childIndex);
}
