/*
 * Animator listener whose end callback does nothing beyond the base adapter's call; it only stores
 * the activity it was given.
 */
package obnenia.sportingplay.info.cambistamobile.activity.prematcherAoVivo;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class NoOpAnimationEndListener extends AnimatorListenerAdapter {
   final EventosAoVivoFullActivity activity;

   NoOpAnimationEndListener(EventosAoVivoFullActivity activity) {
      this.activity = activity;
   }

   //nada é feito ao término da animação
   @Override
   public void onAnimationEnd(Animator animation) {
      super.onAnimationEnd(animation);
   }
}
