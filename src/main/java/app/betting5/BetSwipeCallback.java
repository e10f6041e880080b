/*
 * Swipe handler for a list of bet rows. During selection, dragging and release it moves only each
 * row's viewForeground layout instead of the whole item view. A finished swipe is reported to the
 * OnItemActionListener together with the row's adapter position. Each holder passed in is cast to
 * BetAdapter.BetViewHolder, so the callback fits only lists built by that adapter.
 */
package app.betting5;

import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.widget.RelativeLayout;

import app.ui.adapter.BetAdapter;

public class BetSwipeCallback extends android.support.v7.widget.helper.ItemTouchHelper.SimpleCallback {

    /**
     * Public and read again on each swipe, so it can be replaced or cleared after construction;
     * when it is null, a swipe does nothing further.
     */
    public OnItemActionListener listener;

    public BetSwipeCallback(int dragDirs, int swipeDirs, OnItemActionListener listener) {
        super(dragDirs, swipeDirs);
        this.listener = listener;
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // ItemTouchHelper calls this with a null holder when the gesture ends, hence the guard.
        if (viewHolder != null) {
            RelativeLayout foregroundView = ((BetAdapter.BetViewHolder) viewHolder).viewForeground;
            android.support.v7.widget.helper.ItemTouchHelper.Callback.getDefaultUIUtil().onSelected(foregroundView);
        }
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        RelativeLayout foregroundView = ((BetAdapter.BetViewHolder) viewHolder).viewForeground;
        android.support.v7.widget.helper.ItemTouchHelper.Callback.getDefaultUIUtil().clearView(foregroundView);
    }

    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        RelativeLayout foregroundView = ((BetAdapter.BetViewHolder) viewHolder).viewForeground;
        android.support.v7.widget.helper.ItemTouchHelper.Callback.getDefaultUIUtil().onDraw(c, recyclerView, foregroundView, dX, dY, actionState, isCurrentlyActive);
    }

    @Override
    public void onChildDrawOver(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        RelativeLayout foregroundView = ((BetAdapter.BetViewHolder) viewHolder).viewForeground;
        android.support.v7.widget.helper.ItemTouchHelper.Callback.getDefaultUIUtil().onDrawOver(c, recyclerView, foregroundView, dX, dY, actionState, isCurrentlyActive);
    }

    @Override
    public int convertToAbsoluteDirection(int recyclerViewPosition, int viewHolderPosition) {
        return super.convertToAbsoluteDirection(recyclerViewPosition, viewHolderPosition);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder current, RecyclerView.ViewHolder target) {
        // Reports every move as accepted without reordering any data.
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        // Copied into a local so the null check and the call both use the same listener.
        OnItemActionListener listener = this.listener;
        if (listener != null) {
            listener.onItemAction(viewHolder, direction, viewHolder.getAdapterPosition());
        }
    }
}
