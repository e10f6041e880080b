/*
 * Animator listener that makes the given LinearLayoutCompat VISIBLE once an animation ends. The
 * layout therefore appears only after the animation completes, not when it starts. It also keeps
 * the activity passed in.
 */
package obnenia.sportingplay.info.cambistamobile.activity.prematcherAoVivo;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.support.v7.widget.LinearLayoutCompat;
import android.view.View;

class ShowOnAnimationEnd extends AnimatorListenerAdapter {
   final EventosAoVivoFullActivity activity;

   final LinearLayoutCompat layout;


   //função chamada depois do término da animação
   //Colocamos o layout como visivel.
   @Override
   public void onAnimationEnd(Animator animation) {
      super.onAnimationEnd(animation);
      layout.setVisibility(View.VISIBLE);
   }

   ShowOnAnimationEnd(EventosAoVivoFullActivity activity, LinearLayoutCompat layout) {
      this.activity = activity;
      this.layout = layout;
   }
}
