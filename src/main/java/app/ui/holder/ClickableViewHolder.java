/*
 * A base RecyclerView holder that makes itself its item view's click listener. On each click it
 * asks an optional ConditionChecker about its adapter position, then calls onAccepted or
 * onRejected, which subclasses override.
 */
package app.ui.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import app.ui.listener.ConditionChecker;

public abstract class ClickableViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    private ConditionChecker condition;

    public ClickableViewHolder(View itemView) {
        super(itemView);
        itemView.setOnClickListener(this);
    }

    @Override public void onClick(View view) {
        // When no checker has been set, clicks do nothing at all.
        if (condition != null) {
            // getAdapterPosition can be RecyclerView.NO_POSITION (-1) during layout changes; the
            // checker receives it unchanged.
            if (condition.check(this.getAdapterPosition())) {
                onAccepted();
            }else{
                onRejected();
            }
        }
    }

    public void onRejected() {
    }

    public void onAccepted() {
    }

    public void setCondition(ConditionChecker condition){
        this.condition = condition;
    }
}
