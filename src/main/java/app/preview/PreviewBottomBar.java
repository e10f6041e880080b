/*
 * Android bottom bar that inflates a layout with add, extraction and finish buttons and forwards
 * each click to the matching BottomBarListener method. Through BottomBarView, a caller can enable
 * or hide the buttons. Hiding uses GONE, so a hidden button also gives up its layout space.
 */
package app.preview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import obnenia.sportingplay.info.cambistamobile.mago.R;

public class PreviewBottomBar extends FrameLayout implements BottomBarView {

    private Button finishButton;
    private Button extractionButton;
    private Button addButton;
    private Context context;

    public PreviewBottomBar(Context context, ViewGroup viewGroup, BottomBarListener listener) {
        super(context);
        this.context = context;
        // With a non-null viewGroup, inflate attaches the layout to viewGroup and returns
        // viewGroup, so the buttons are found there rather than inside this FrameLayout.
        final View view = inflate(context, R.layout.preview_bottombar_component, viewGroup);
        addButton = view.findViewById(R.id.preview_bottombar_adicionar);
        extractionButton = view.findViewById(R.id.preview_bottombar_extracao);
        finishButton = view.findViewById(R.id.preview_bottombar_finalizar);

        // The clicked view is ignored; each lambda keeps the listener passed to the constructor.
        addButton.setOnClickListener(v -> onAddClick(listener, v));
        extractionButton.setOnClickListener(v ->onExtractionClick(listener, v));
        finishButton.setOnClickListener(v -> onFinishClick(listener, v));
    }


    @Override
    public void setExtractionHidden(boolean hidden) {
        if (hidden) {
            extractionButton.setVisibility(GONE);
        } else {
            extractionButton.setVisibility(VISIBLE);
        }
    }

    @Override
    public void setFinishHidden(boolean hidden) {
        if (hidden) {
            finishButton.setVisibility(GONE);
        } else {
            finishButton.setVisibility(VISIBLE);
        }
    }

    private static void onAddClick(BottomBarListener listener, View view) {
        listener.onAdd();
    }

    private static void onExtractionClick(BottomBarListener listener, View view) {
        listener.onExtraction();
    }

    private static void onFinishClick(BottomBarListener listener, View view) {
        listener.onFinish();
    }

    @Override
    public void setFinishEnabled(boolean b) {
        finishButton.setEnabled(b);
    }

    @Override
    public void setAddEnabled(boolean b) {
        addButton.setEnabled(b);
    }
}
