/*
 * Sets the given layout to GONE when an animation ends. The activity attaches it to a zero-length
 * fade on llEsporte when the filter bar is brought back, which hides that layout at once.
 */
package obnenia.sportingplay.info.cambistamobile.activity.prematcheventosfull;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.widget.LinearLayout;

class HideLayoutListener extends AnimatorListenerAdapter {

    final PrematchEventosFullActivity activity;
    final LinearLayout layout;

    HideLayoutListener(PrematchEventosFullActivity activity, LinearLayout layout) {
        this.activity = activity;
        this.layout = layout;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        super.onAnimationEnd(animator);
        layout.setVisibility(View.GONE);
    }

}
