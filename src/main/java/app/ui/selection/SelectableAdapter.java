/*
 * Abstract RecyclerView adapter base that gives subclasses one helper. The helper flips a
 * CheckedTextView's state and restyles it to match. The style depends on SportingApplication's
 * isRestrictedBrand, which is read on each call.
 */
package app.ui.selection;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.widget.CheckedTextView;

import obnenia.sportingplay.info.cambistamobile.SportingApplication;
import obnenia.sportingplay.info.cambistamobile.mago.R;

/**
 * Base {@link RecyclerView} Adapter with a helper that toggles the checked
 * state and look of a {@link CheckedTextView}.
 */
public abstract class SelectableAdapter<T extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<T> {

    /**
     * Toggles rather than sets: the branch follows the state before the call, and setChecked comes
     * last in each branch. Calling it twice returns the view to its starting state, though on a
     * restricted brand the text color and background are not changed in either direction.
     */
    protected void applyCheckedStyle(Context context, CheckedTextView ctv) {

        if (ctv.isChecked()) {
            // On a restricted brand, unchecking changes only the start icon and leaves the text
            // color and background as they were.
            if(!SportingApplication.getInstance().isRestrictedBrand()){
                ctv.setTextColor(context.getResources().getColor(R.color.colorTextSubTitulo));
                ctv.setBackgroundColor(Color.TRANSPARENT);
            }

            ctv.setCompoundDrawablesRelativeWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.ic_check_box_gray_24px), null, null, null);
            ctv.setChecked(false);
        } else {

            // On a restricted brand, checking swaps only the icon. Otherwise the text, background
            // and icon all take the checked colors.
            if(SportingApplication.getInstance().isRestrictedBrand()){
                ctv.setCompoundDrawablesRelativeWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.ic_check_box_selected_24px), null, null, null);
            }else{
                ctv.setTextColor(context.getResources().getColor(R.color.colorTextWhite));
                ctv.setBackgroundColor(context.getResources().getColor(R.color.colorPrimary));
                ctv.setCompoundDrawablesRelativeWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.ic_check_white_24px), null, null, null);
            }
            ctv.setChecked(true);
        }
    }
}
