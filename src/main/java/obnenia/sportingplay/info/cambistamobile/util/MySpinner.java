/*
 * Spinner that reports every setSelection call to a separate listener, even when the position does
 * not change. The stock listener only fires on an actual change.
 */
package obnenia.sportingplay.info.cambistamobile.util;

import android.content.Context;
import android.support.v7.widget.AppCompatSpinner;
import android.util.AttributeSet;
import android.widget.AdapterView;

public class MySpinner extends AppCompatSpinner {

    /**
     * This is kept apart from the inherited listener, so both can be registered at once.
     */
    AdapterView.OnItemSelectedListener onItemSelectedListener;

    @Override
    public void setSelection(int position) {
        // Calls the listener after the base class updates the selection, passing null parent and
        // view and id 0, so the listener may use only the position.
        super.setSelection(position);
        if (onItemSelectedListener != null)
            onItemSelectedListener.onItemSelected(null, null, position, 0);
    }

	public MySpinner(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnItemSelectedEvenIfUnchangedListener(
			AdapterView.OnItemSelectedListener listener) {
		onItemSelectedListener = listener;
	}
    

}
