/*
 * End callback that adds nothing. Attaching it replaces the listener a view's animator kept from
 * earlier, so the activity's fade-in ends without hiding the view.
 */
package obnenia.sportingplay.info.cambistamobile.activity.prematcheventosfull;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class EmptyAnimationListener extends AnimatorListenerAdapter {

    final PrematchEventosFullActivity activity;

    EmptyAnimationListener(PrematchEventosFullActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        super.onAnimationEnd(animator);
    }

}
