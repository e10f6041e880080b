/*
 * A concrete RecyclerView holder that only wraps an item view and adds no behavior.
 */
package app.ui.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class SimpleViewHolder extends RecyclerView.ViewHolder {

    public SimpleViewHolder(View itemView) {
        super(itemView);
    }
}
