/*
 * Stand-in for ExpandableList of thoughtbot's expandablerecyclerview (not served): the groups and
 * which of them are expanded, mapped to the flat rows a RecyclerView shows (a header per group,
 * then its children while it is expanded).
 */
package models;

import android.widget.ExpandableListView;

import java.util.List;

/**
 * Each group takes one header row, plus getItemCount() rows while expanded[i] is set. For example,
 * with group 0 expanded holding two items and group 1 collapsed, the flat rows are group 0, child
 * 0, child 1, group 1.
 */
public class GroupList {

    public List<? extends GroupEvent> groups;
    public boolean[] expanded;

    public GroupList(List<? extends GroupEvent> groups) {
        this.groups = groups;
        this.expanded = new boolean[groups.size()];
    }

    private int rowCount(int groupPos) {
        return expanded[groupPos] ? groups.get(groupPos).getItemCount() + 1 : 1;
    }

    public int getVisibleItemCount() {
        int count = 0;
        for (int i = 0; i < groups.size(); i++) {
            count += rowCount(i);
        }
        return count;
    }

    public ListPosition getUnflattenedPosition(int flatPos) {
        int remaining = flatPos;
        for (int i = 0; i < groups.size(); i++) {
            int rows = rowCount(i);
            if (remaining == 0) {
                return new ListPosition(ListPosition.GROUP, i, -1);
            } else if (remaining < rows) {
                return new ListPosition(ListPosition.CHILD, i, remaining - 1);
            }
            remaining -= rows;
        }
        throw new IndexOutOfBoundsException("flat position " + flatPos);
    }

    public GroupEvent getGroup(ListPosition position) {
        return groups.get(position.groupPos);
    }

    public int getFlatGroupPosition(int groupPos) {
        int flat = 0;
        for (int i = 0; i < groupPos; i++) {
            flat += rowCount(i);
        }
        return flat;
    }

    /** Flat position of a packed position built by ExpandableListView.getPackedPositionFor*. */
    public int getFlatPosition(long packedPosition) {
        int groupPos = ExpandableListView.getPackedPositionGroup(packedPosition);
        int flat = getFlatGroupPosition(groupPos);
        if (ExpandableListView.getPackedPositionType(packedPosition) == ExpandableListView.PACKED_POSITION_TYPE_CHILD) {
            flat += ExpandableListView.getPackedPositionChild(packedPosition) + 1;
        }
        return flat;
    }

    public int getFirstChildFlatPosition(ListPosition position) {
        return getFlatGroupPosition(position.groupPos) + 1;
    }

    public int getChildCount(ListPosition position) {
        return groups.get(position.groupPos).getItemCount();
    }
}
