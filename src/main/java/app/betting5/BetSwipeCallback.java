package app.betting5;

import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.widget.RelativeLayout;

import app.ui.adapter.BetAdapter;

/**
 * Every override casts the holder to BetAdapter.BetViewHolder and acts only on its viewForeground,
 * so this callback must be attached only to lists whose holders are of that type.
 */
public class BetSwipeCallback extends z0.a_2.h_2 {

    public OnItemActionListener listener;

    public BetSwipeCallback(int dragDirs, int swipeDirs, OnItemActionListener listener) {
        super(dragDirs, swipeDirs);
        this.listener = listener;
    }

    @Override
    public void B(RecyclerView.c0_2 viewHolder, int actionState) {
        // Only this override checks the holder for null; the others cast it directly.
        if (viewHolder != null) {
            RelativeLayout foregroundView = ((BetAdapter.BetViewHolder) viewHolder).viewForeground;
            z0.a_2.e_2.i().d(foregroundView);
        }
    }

    @Override
    public void c(RecyclerView recyclerView, RecyclerView.c0_2 viewHolder) {
        RelativeLayout foregroundView = ((BetAdapter.BetViewHolder) viewHolder).viewForeground;
        z0.a_2.e_2.i().a(foregroundView);
    }

    @Override
    public void v(Canvas c, RecyclerView recyclerView, RecyclerView.c0_2 viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        RelativeLayout foregroundView = ((BetAdapter.BetViewHolder) viewHolder).viewForeground;
        z0.a_2.e_2.i().b(c, recyclerView, foregroundView, dX, dY, actionState, isCurrentlyActive);
    }

    @Override
    public void w(Canvas c, RecyclerView recyclerView, RecyclerView.c0_2 viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        RelativeLayout foregroundView = ((BetAdapter.BetViewHolder) viewHolder).viewForeground;
        z0.a_2.e_2.i().c(c, recyclerView, foregroundView, dX, dY, actionState, isCurrentlyActive);
    }

    @Override
    public int d(int recyclerViewPosition, int viewHolderPosition) {
        return super.d(recyclerViewPosition, viewHolderPosition);
    }

    @Override
    public boolean z(RecyclerView recyclerView, RecyclerView.c0_2 current, RecyclerView.c0_2 target) {
        return true;
    }

    /**
     * Passes the holder, direction and viewHolder.j() to the listener; without a listener the
     * event is dropped.
     */
    @Override
    public void C(RecyclerView.c0_2 viewHolder, int direction) {
        OnItemActionListener listener = this.listener;
        if (listener != null) {
            listener.onItemAction(viewHolder, direction, viewHolder.j());
        }
    }
}
