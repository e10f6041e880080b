/*
 * Animator listener that sets the given LinearLayout to GONE once an animation ends. The view
 * therefore stays drawn while the animation runs and stops taking layout space only afterwards. It
 * also keeps the activity it was constructed with.
 */
package obnenia.sportingplay.info.cambistamobile.activity.prematcherAoVivo;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.widget.LinearLayout;

class HideOnAnimationEnd extends AnimatorListenerAdapter {
   final EventosAoVivoFullActivity activity;

   final LinearLayout layout;


   //função chamada após o término da animação
   //Colocamos o layout como invisivel.
   @Override
   public void onAnimationEnd(Animator animation) {
      super.onAnimationEnd(animation);
      layout.setVisibility(View.GONE);
   }

   HideOnAnimationEnd(EventosAoVivoFullActivity activity, LinearLayout layout) {
      this.activity = activity;
      this.layout = layout;
   }
}
