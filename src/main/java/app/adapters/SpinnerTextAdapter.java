/*
 * Adapts a list of strings for a Spinner using the platform's simple spinner layouts. Both the
 * closed view and the drop-down rows get black text at a chosen size. The closed view uses a
 * configurable vertical padding, while drop-down rows use a fixed padding and a light grey
 * background.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import obnenia.sportingplay.info.cambistamobile.mago.R;

import android.support.v4.content.ContextCompat;

import java.util.List;

public class SpinnerTextAdapter extends ArrayAdapter<String> {
    private Context context;
    private List<String> items;
    /**
     * Both default to 16. The padding is in pixels, and the text size is read by
     * TextView.setTextSize in scaled pixels.
     */
    private int paddingVertical = 16;
    private int textSize = 16;

    public SpinnerTextAdapter(Context context, List<String> items) {
        super(context, android.R.layout.simple_spinner_item, items);
        this.context = context;
        // The same list is also given to ArrayAdapter, so both read one list object.
        this.items = items;
    }

    public SpinnerTextAdapter(Context context, List<String> items, int paddingVertical, int textSize) {
        super(context, android.R.layout.simple_spinner_item, items);
        this.context = context;
        this.items = items;
        this.paddingVertical = paddingVertical;
        this.textSize = textSize;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_spinner_dropdown_item, parent, false);
        }

        TextView textView = convertView.findViewById(android.R.id.text1);
        textView.setText(items.get(position));
        textView.setTextSize(textSize);

        textView.setTextColor(ContextCompat.getColor(getContext(), R.color.colorTextBlack));
        // Drop-down rows always use 16-pixel padding on every side and ignore paddingVertical.
        textView.setPadding(16, 16, 16, 16);

        convertView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.gray_light_estadual));

        return convertView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_spinner_item, parent, false);
        }

        TextView textView = convertView.findViewById(android.R.id.text1);
        textView.setText(items.get(position));
        textView.setTextSize(textSize);
        textView.setTextColor(ContextCompat.getColor(getContext(), R.color.colorTextBlack));
        // Only the top and bottom padding take paddingVertical; the sides stay at 16 pixels.
        textView.setPadding(16, paddingVertical, 16, paddingVertical);

        return convertView;
    }

}
