/*
 * Stand-in for MultiCheckExpandableGroup (CheckedExpandableGroup) of thoughtbot's
 * expandablecheckrecyclerview (not served): a group whose children each keep their own check
 * state.
 */
package checkable;

import android.os.Parcel;

import java.util.List;

import models.GroupEvent;

public class TipoJogoGroup extends GroupEvent {

    private boolean[] selectedChildren;

    public TipoJogoGroup(String title, List items) {
        super(title, items);
        selectedChildren = new boolean[getItemCount()];
    }

    protected TipoJogoGroup(Parcel in) {
        super(in);
        selectedChildren = in.createBooleanArray();
    }

    public boolean isChildChecked(int childIndex) {
        return selectedChildren[childIndex];
    }

    public void setChildChecked(int childIndex, boolean checked) {
        selectedChildren[childIndex] = checked;
    }

    public void clearSelections() {
        for (int i = 0; i < selectedChildren.length; i++) {
            selectedChildren[i] = false;
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeBooleanArray(selectedChildren);
    }
}
