/*
 * Composite view showing a modality's title and short label, inflated from a small or regular
 * layout into this frame. It takes every touch for itself, so the inner text views never receive
 * touch events.
 */
package ui.button;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import obnenia.sportingplay.info.cambistamobile.mago.R;

public class ModalityButton extends FrameLayout {
    private TextView titleView;
    private TextView shorteningView;
    private LinearLayout buttonContainer;
    private Context context;

    public ModalityButton(Context context, boolean isSmall) {
        super(context);
        this.context = context;

        View view;
        if (isSmall) {
            view = inflate(context, R.layout.button_modalidade_small, this);
        } else {
            view = inflate(context, R.layout.button_modalidade, this);
        }
        buttonContainer = view.findViewById(R.id.modalidade_button_container);
        shorteningView = view.findViewById(R.id.modalidade_shortening_text);
        titleView = view.findViewById(R.id.modalidade_title);
    }

    /**
     * An empty label hides its view entirely (GONE), freeing its space; any other text shows it
     * again.
     */
    public void setShortening(String newText) {
        shorteningView.setText(newText);

        if (newText.length() == 0) {
            shorteningView.setVisibility(GONE);
        } else {
            shorteningView.setVisibility(VISIBLE);
        }
    }

    public void setTitle(String newText) {
        titleView.setText(newText);
    }

    public void setTextSize(float textSize) {
        shorteningView.setTextSize(textSize);
        titleView.setTextSize(textSize);
    }

    public String getShortening() {
        return shorteningView.getText().toString();
    }

    /**
     * Returning true intercepts every gesture, so the whole button acts as a single touch target.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return true;
    }
}
