/*
 * Stand-in for ExpandableRecyclerViewAdapter of thoughtbot's expandablerecyclerview (not served):
 * shows each group as a header row and, while it is expanded, its children below it. A click on a
 * header expands or collapses the group (the holder's onAccepted / onRejected) and tells the
 * GroupListener.
 */
package adapters;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.List;

import app.ui.holder.ClickableViewHolder;
import checkable.TipoJogoGroup;
import listeners.GroupListener;
import models.GroupEvent;
import models.GroupList;
import models.ListPosition;

public abstract class ExpandableAdapter<GVH extends ClickableViewHolder, CVH extends RecyclerView.ViewHolder>
        extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected GroupList groupList;
    private GroupListener groupListener;

    public ExpandableAdapter(List<? extends GroupEvent> groups) {
        this.groupList = new GroupList(groups);
    }

    public abstract GVH createGroupViewHolder(ViewGroup parent, int viewType);

    public abstract CVH onCreateChildViewHolder(ViewGroup parent, int viewType);

    public abstract void bindGroupData(GVH holder, int flatPosition, GroupEvent group);

    public abstract void bindChildViewHolder(CVH holder, int flatPosition, GroupEvent group, int childIndex);

    @Override
    public int getItemViewType(int position) {
        return groupList.getUnflattenedPosition(position).type;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == ListPosition.CHILD) {
            return onCreateChildViewHolder(parent, viewType);
        }
        GVH holder = createGroupViewHolder(parent, viewType);
        holder.setCondition(this::toggleGroup);
        return holder;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ListPosition listPosition = groupList.getUnflattenedPosition(position);
        GroupEvent group = groupList.getGroup(listPosition);
        if (listPosition.type == ListPosition.GROUP) {
            bindGroupData((GVH) holder, position, group);
        } else {
            bindChildViewHolder((CVH) holder, position, group, listPosition.childPos);
        }
    }

    @Override
    public int getItemCount() {
        return groupList.getVisibleItemCount();
    }

    public List<? extends GroupEvent> getGroups() {
        return groupList.groups;
    }

    public void setGroupListener(GroupListener groupListener) {
        this.groupListener = groupListener;
    }

    public void expandGroup(int groupIndex) {
        if (!groupList.expanded[groupIndex]) {
            toggleGroup(groupList.getFlatGroupPosition(groupIndex));
        }
    }

    /**
     * Expands or collapses the group whose header is at flatPos; returns true when it is now
     * expanded.
     */
    public boolean toggleGroup(int flatPos) {
        ListPosition listPosition = groupList.getUnflattenedPosition(flatPos);
        GroupEvent group = groupList.getGroup(listPosition);
        boolean expand = !groupList.expanded[listPosition.groupPos];
        groupList.expanded[listPosition.groupPos] = expand;
        // Only the child rows are announced here, and a group with no children still gets a
        // zero-row insert or remove and a listener call; thoughtbot's adapter also marks the
        // header row as changed, and it skips both the notice and the listener call when the group
        // has no children.
        if (expand) {
            notifyItemRangeInserted(flatPos + 1, group.getItemCount());
            if (groupListener != null) groupListener.onGroupExpanded(group);
        } else {
            notifyItemRangeRemoved(flatPos + 1, group.getItemCount());
            if (groupListener != null) groupListener.onGroupCollapsed(group);
        }
        return expand;
    }

    public void setChildChecked(boolean checked, int groupIndex, int childIndex) {
        ((TipoJogoGroup) groupList.groups.get(groupIndex)).setChildChecked(childIndex, checked);
        notifyDataSetChanged();
    }
}
