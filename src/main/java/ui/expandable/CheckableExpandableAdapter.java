/*
 * Extends the expandable adapter with a check box on each child. Each child holder is created by a
 * subclass and registered so that its check changes reach onCheckChanged. That method converts the
 * flat position to a group/child position, stores the state through CheckStateTracker and then
 * calls the optional OnCheckChildClickListener. The tracker's range callback arrives in
 * notifyRangeChanged, which redraws those rows.
 */
package ui.expandable;

import android.view.View;
import android.view.ViewGroup;

import adapters.ExpandableAdapter;
import app.ui.holder.ClickableViewHolder;
import checkable.TipoJogoGroup;
import holders.CheckableChildViewHolder;
import listeners.OnCheckChildClickListener;
import listeners.OnCheckStateChangedListener;
import listeners.OnChildCheckChangedListener;
import models.GroupEvent;
import models.ListPosition;

import java.util.List;

public abstract class CheckableExpandableAdapter<GVH extends ClickableViewHolder, CCVH extends CheckableChildViewHolder>
        extends ExpandableAdapter<GVH, CCVH> implements OnChildCheckChangedListener, OnCheckStateChangedListener {

    private OnCheckChildClickListener checkListener;
    private CheckStateTracker checkStateHelper;

    public CheckableExpandableAdapter(List<? extends TipoJogoGroup> groups) {
        super(groups);
        // groupList is set by the superclass constructor, so the tracker has to be built after
        // super(groups). Passing this makes the adapter the tracker's range listener.
        this.checkStateHelper = new CheckStateTracker(this.groupList, this);
    }

    /**
     * Clears the selections in every group before calling notifyDataSetChanged().
     */
    public void notifyCheckStateChanged() {
        checkStateHelper.notifyGroupsChanged();
        notifyDataSetChanged();
    }

    @Override
    public void bindChildViewHolder(CCVH holder, int flatPosition, GroupEvent group, int childIndex) {
        ListPosition listPosition = groupList.getUnflattenedPosition(flatPosition);
        // The check state is read from the tracker on every bind, so a recycled holder does not
        // keep a previous row's state.
        holder.bindCheckState(flatPosition, checkStateHelper.isChildChecked(listPosition));
        bindChildData(holder, flatPosition, (TipoJogoGroup) group, childIndex);
    }

    @Override
    public CCVH onCreateChildViewHolder(ViewGroup parent, int viewType) {
        CCVH ccvh = createChildViewHolder(parent, viewType);
        // Without this registration, taps on a child's check box would never reach onCheckChanged.
        ccvh.setOnChildCheckChangedListener(this);
        return ccvh;
    }

    @Override
    public void onCheckChanged(View view, boolean isChecked, int position) {
        ListPosition listPosition = groupList.getUnflattenedPosition(position);
        // The state is stored before the external listener runs, so that listener sees the group
        // already updated.
        checkStateHelper.setChildChecked(isChecked, listPosition);
        if (checkListener != null) {
            checkListener.onCheckChildClick(view, isChecked, (TipoJogoGroup) groupList.getGroup(listPosition), listPosition.childPos);
        }
    }

    public abstract CCVH createChildViewHolder(ViewGroup parent, int viewType);
    public abstract void bindChildData(CCVH holder, int flatPosition, TipoJogoGroup group, int childIndex);
    public void setChildClickListener(OnCheckChildClickListener checkListener) { this.checkListener = checkListener; }

    @Override
    public void notifyRangeChanged(int positionStart, int itemCount) {
        notifyItemRangeChanged(positionStart, itemCount);
    }
}
