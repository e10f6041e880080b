/*
 * Finishes the filter bar's slide-down: when the animation ends it sets the first layout to GONE
 * and the second to VISIBLE. The activity passes the moved filter bar and the row that holds the
 * up button.
 */
package obnenia.sportingplay.info.cambistamobile.activity.prematcheventosfull;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.support.v7.widget.LinearLayoutCompat;
import android.view.View;

class CollapseFiltersListener extends AnimatorListenerAdapter {

    final PrematchEventosFullActivity activity;
    final LinearLayoutCompat compat;
    final LinearLayoutCompat compat1;

    CollapseFiltersListener(PrematchEventosFullActivity activity, LinearLayoutCompat compat, LinearLayoutCompat compat1) {
        this.activity = activity;
        this.compat = compat;
        this.compat1 = compat1;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        super.onAnimationEnd(animator);
        compat.setVisibility(View.GONE);
        compat1.setVisibility(View.VISIBLE);
    }

}
