/*
 * Sets the given layout to VISIBLE when an animation ends. The activity attaches it to the filter
 * bar's zero-length move back to translation 0, which also replaces the CollapseFiltersListener
 * that would hide the bar again.
 */
package obnenia.sportingplay.info.cambistamobile.activity.prematcheventosfull;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.support.v7.widget.LinearLayoutCompat;
import android.view.View;

class ShowLayoutListener extends AnimatorListenerAdapter {

    final PrematchEventosFullActivity activity;
    final LinearLayoutCompat compat;

    ShowLayoutListener(PrematchEventosFullActivity activity, LinearLayoutCompat compat) {
        this.activity = activity;
        this.compat = compat;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        super.onAnimationEnd(animator);
        compat.setVisibility(View.VISIBLE);
    }

}
