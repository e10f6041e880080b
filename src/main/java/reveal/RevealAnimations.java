/*
 * Builds a reveal on a RevealView that runs two animators together. One drives the view's REVEAL
 * property toward the target center and radius. The other is the platform circular reveal, going
 * from the view's current radius to the target radius.
 */
package reveal;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.ViewAnimationUtils;

public final class RevealAnimations {

  public static Animator createRevealAnimator(RevealView view, float centerX, float centerY, float radius) {
    final Animator circularRevealAnimator;

    ObjectAnimator revealAnimator = ObjectAnimator.ofObject(
        view,
        RevealView.Properties.REVEAL, 
        RevealView.Evaluators.REVEAL_INFO, 
        new RevealView.RevealInfo(centerX, centerY, radius)
    );

    // The circular reveal needs a start radius, which is taken from the view's current reveal
    // info; the info therefore has to be set beforehand.
    RevealView.RevealInfo startingVals = view.getRevealInfo();
    if (startingVals == null) {
      throw new IllegalStateException("Caller must set a non-null RevealInfo before calling this.");
    }

    float startRadius = startingVals.radius;

    // The view must also be an Android View. The center is truncated to whole pixels, so 10.7
    // becomes 10.
    circularRevealAnimator = ViewAnimationUtils.createCircularReveal((View) view, (int) centerX, (int) centerY, startRadius, radius);

    AnimatorSet set = new AnimatorSet();
    set.playTogether(revealAnimator, circularRevealAnimator);
    return set;
  }


  /**
   * Attach this to the animator so the view is told when the reveal starts and when it ends.
   */
  public static Animator.AnimatorListener createRevealListener(final RevealView view) {
    return new AnimatorListenerAdapter() {
      @Override
      public void onAnimationStart(Animator animation) {
        view.startReveal();
      }

      @Override
      public void onAnimationEnd(Animator animation) {
        view.endReveal();
      }
    };
  }
}
