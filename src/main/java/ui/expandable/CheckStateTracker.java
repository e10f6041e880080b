/*
 * Keeps the check state for the children of an expandable list whose groups are TipoJogoGroup.
 * GroupList translates between flat adapter positions and group/child positions. Setting a child's
 * state updates its group and then tells the listener which flat range to redraw. Reading a
 * child's state goes straight to its group.
 */
package ui.expandable;

import android.widget.ExpandableListView;

import checkable.TipoJogoGroup;
import listeners.OnCheckStateChangedListener;
import models.GroupList;
import models.ListPosition;

import java.util.ArrayList;
import java.util.List;

public class CheckStateTracker {

    private GroupList data;
    private OnCheckStateChangedListener listener;
    private List<Integer> checkedPositions;

    public CheckStateTracker(GroupList data, OnCheckStateChangedListener listener) {
        this.data = data;
        this.listener = listener;
        // A snapshot, taken at construction, of the checked children as flat positions. Later
        // calls do not refresh it.
        checkedPositions = collectCheckedPositions();
    }

    public void notifyGroupsChanged() {
        for (int i = 0; i < data.groups.size(); i++) {
            ((TipoJogoGroup) data.groups.get(i)).clearSelections();
        }
    }

    public List<Integer> collectCheckedPositions() {
        List<Integer> positions = new ArrayList<>();
        for (int groupPos = 0; groupPos < data.groups.size(); groupPos++) {
            // Groups of any other type are skipped.
            if (!(data.groups.get(groupPos) instanceof TipoJogoGroup)) continue;

            TipoJogoGroup group = (TipoJogoGroup) data.groups.get(groupPos);
            for (int childPos = 0; childPos < group.getItemCount(); childPos++) {
                if (group.isChildChecked(childPos)) {
                    // Packs the group and child into the long form that ExpandableListView uses;
                    // GroupList then turns it into a flat adapter position.
                    long packed = ExpandableListView.getPackedPositionForChild(groupPos, childPos);
                    positions.add(data.getFlatPosition(packed));
                }
            }
        }
        return positions;
    }

    public boolean isChildChecked(ListPosition groupPosition) {
        TipoJogoGroup group = (TipoJogoGroup) data.groups.get(groupPosition.groupPos);
        return group.isChildChecked(groupPosition.childPos);
    }

    public void setChildChecked(boolean checked, ListPosition groupPosition) {
        TipoJogoGroup group = (TipoJogoGroup) data.groups.get(groupPosition.groupPos);
        group.setChildChecked(groupPosition.childPos, checked);
        if (listener != null) {
            // Redraws the whole child range of the group, starting at its first child's flat
            // position, not just the changed row. This lets siblings whose state changed with it
            // be redrawn too.
            listener.notifyRangeChanged(data.getFirstChildFlatPosition(groupPosition), data.getChildCount(groupPosition));
        }
    }
}
