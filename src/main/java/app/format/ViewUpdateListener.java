package app.format;

import android.widget.TextView;

/**
 * Receives the bound TextView whenever the watched text changes.
 */
public interface ViewUpdateListener {
    /**
     * Called from onTextChanged, before afterTextChanged reformats the text.
     */
    void onUpdate(TextView view);
}
