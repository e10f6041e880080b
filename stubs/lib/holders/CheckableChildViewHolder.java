/*
 * Stand-in for CheckableChildViewHolder of thoughtbot's expandablecheckrecyclerview (not served):
 * a child row holding a Checkable; a click toggles it and reports the new state.
 */
package holders;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Checkable;

import listeners.OnChildCheckChangedListener;

public abstract class CheckableChildViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    private OnChildCheckChangedListener listener;

    public CheckableChildViewHolder(View itemView) {
        super(itemView);
        itemView.setOnClickListener(this);
    }

    public abstract Checkable getCheckable();

    public void bindCheckState(int flatPos, boolean checked) {
        getCheckable().setChecked(checked);
    }

    public void setOnChildCheckChangedListener(OnChildCheckChangedListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        Checkable checkable = getCheckable();
        checkable.toggle();
        if (listener != null) {
            listener.onCheckChanged(v, checkable.isChecked(), getAdapterPosition());
        }
    }
}
