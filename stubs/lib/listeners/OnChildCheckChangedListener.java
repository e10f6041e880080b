/*
 * Stand-in for OnChildCheckChangedListener of thoughtbot's expandablecheckrecyclerview (not
 * served): a child row reports its new check state and flat position.
 */
package listeners;

import android.view.View;

public interface OnChildCheckChangedListener {

    void onCheckChanged(View view, boolean checked, int flatPos);
}
