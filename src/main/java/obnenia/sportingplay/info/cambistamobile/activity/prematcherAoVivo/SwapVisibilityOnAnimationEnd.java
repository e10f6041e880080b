package obnenia.sportingplay.info.cambistamobile.activity.prematcherAoVivo;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.support.v7.widget.LinearLayoutCompat;
import android.view.View;

/**
 * When the animation ends, first is hidden and second is shown. Both changes happen in one
 * UI-thread callback, so no frame is drawn between them.
 */
class SwapVisibilityOnAnimationEnd extends AnimatorListenerAdapter {
   final EventosAoVivoFullActivity activity;

   final LinearLayoutCompat first;

   final LinearLayoutCompat second;


   //função chamada depois do término da animação.
   //Escondemos o primeiro layout e, ao mesmo tempo, deixamos o segundo visivel.
   @Override
   public void onAnimationEnd(Animator animation) {
      super.onAnimationEnd(animation);
      this.first.setVisibility(View.GONE);
      this.second.setVisibility(View.VISIBLE);
   }

   SwapVisibilityOnAnimationEnd(EventosAoVivoFullActivity activity, LinearLayoutCompat first, LinearLayoutCompat second) {
      this.activity = activity;
      this.first = first;
      this.second = second;
   }
}
