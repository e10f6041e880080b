/*
 * Shows date strings as checkable rows. The click listener set on each row restyles it and adds
 * the date to checkedDates or removes it, and onBindViewHolder reads that set to restyle recycled
 * rows. Dates in the caller's selectedDates list are checked by a simulated click when their row
 * is first bound, then removed from that list, so later binds rely on checkedDates alone. Only a
 * click that checks a row reaches itemClickListener.
 */
package app.adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import obnenia.sportingplay.info.cambistamobile.mago.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Checkable list of date strings. Selection is shown in each row's checked state and kept in a set
 * of the adapter so that it survives rebinding.
 */
public class DateSelectAdapter extends RecyclerView.Adapter<DateSelectAdapter.DateViewHolder> {

    private Context context;
    private List<String> items = new ArrayList<>();
    /**
     * Caller's list, held by reference and shrunk by onBindViewHolder as each listed date is
     * applied; it may be null.
     */
    private List<String> selectedDates;
    public View.OnClickListener itemClickListener;
    private boolean selectionEnabled;
    /**
     * Because this is a set, a date listed twice in items shares one checked state.
     */
    private final Set<String> checkedDates = new HashSet<>();

    public DateSelectAdapter(Context context, List<String> items, List<String> selectedDates, View.OnClickListener itemClickListener) {
        // Items are copied, so later changes to the caller's list do not reach the adapter.
        this.items.addAll(items);
        this.context = context;
        this.selectedDates = selectedDates;
        this.itemClickListener = itemClickListener;
    }

    /**
     * Linear scan with equals; it is called only after selectedDates has been checked for null.
     */
    private boolean isSelected(String date) {
        for (String d : selectedDates) {
            if (d.equals(date)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public DateSelectAdapter.DateViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_rifa_seleciona_data_item, viewGroup, false);
        return new DateViewHolder(view);
    }

    @Override
    public void onBindViewHolder(DateViewHolder holder, int i) {
        final String date = items.get(i);
        // Puts the recycled row back to the unchecked look before this date's checked state is
        // applied.
        if (!selectionEnabled) {
            holder.checkbox.setChecked(false);
            holder.checkbox.setTextColor(context.getResources().getColor(R.color.colorTextSubTitulo));
            holder.checkbox.setBackgroundColor(0);
            Drawable checkboxOff = context.getResources().getDrawable(R.drawable.ic_check_box_gray_24px);
            holder.checkbox.setCompoundDrawablesRelativeWithIntrinsicBounds(checkboxOff, null, null, null);
        }
        if (checkedDates.contains(date)) {
            holder.checkbox.setTextColor(context.getResources().getColor(R.color.colorTextWhite));
            holder.checkbox.setBackgroundColor(context.getResources().getColor(R.color.colorPrimary));
            Drawable checkboxOn = context.getResources().getDrawable(R.drawable.ic_check_white_24px);
            holder.checkbox.setCompoundDrawablesRelativeWithIntrinsicBounds(checkboxOn, null, null, null);
            holder.checkbox.setChecked(true);
        }
        // The tag carries the date to itemClickListener, which receives the checkbox view.
        holder.checkbox.setTag(date);
        // A new listener is set on each bind because the holder may now show another date. It must
        // be in place before the performClick below, which runs it.
        holder.checkbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (holder.checkbox.isChecked()) {
                    holder.checkbox.setTextColor(context.getResources().getColor(R.color.colorTextSubTitulo));
                    holder.checkbox.setBackgroundColor(0);
                    Drawable checkboxOff = context.getResources().getDrawable(R.drawable.ic_check_box_gray_24px);
                    holder.checkbox.setCompoundDrawablesRelativeWithIntrinsicBounds(checkboxOff, null, null, null);
                    holder.checkbox.setChecked(false);
                    checkedDates.remove(date);
                } else {
                    holder.checkbox.setTextColor(context.getResources().getColor(R.color.colorTextWhite));
                    holder.checkbox.setBackgroundColor(context.getResources().getColor(R.color.colorPrimary));
                    Drawable checkboxOff = context.getResources().getDrawable(R.drawable.ic_check_white_24px);
                    holder.checkbox.setCompoundDrawablesRelativeWithIntrinsicBounds(checkboxOff, null, null, null);
                    holder.checkbox.setChecked(true);
                    checkedDates.add(date);
                    // Unchecking does not notify the listener, so it sees only additions.
                    if (itemClickListener != null) {
                        itemClickListener.onClick(holder.checkbox);
                    }
                }
            }
        });
        holder.checkbox.setText(date);
        // Example: selectedDates holds one date. Its first bind clicks the row on, which adds the
        // date to checkedDates and notifies the listener, then removes it from the list, so a
        // rebind after scrolling restores the check from checkedDates without clicking again.
        if (selectedDates != null && isSelected(date) && !holder.checkbox.isChecked()) {
            if (!holder.checkbox.isChecked()) {
                holder.checkbox.performClick();
            }
            selectedDates.remove(date);
        }
    }

    /**
     * Empties the checked set and rebinds every row, so each row returns to the unchecked look;
     * the caller's selectedDates list is not refilled.
     */
    public void resetSelection() {
        selectionEnabled = false;
        checkedDates.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class DateViewHolder extends RecyclerView.ViewHolder {

        public CheckedTextView checkbox;

        public DateViewHolder(View itemView) {
            super(itemView);
            checkbox = (CheckedTextView) itemView.findViewById(R.id.rifa_seleciona_data_checkbox);
        }
    }
}
