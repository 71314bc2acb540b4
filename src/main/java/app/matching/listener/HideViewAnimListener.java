/*
 * Hides a view by setting it to GONE when the animation it listens to ends. The start, cancel and
 * repeat callbacks do nothing.
 */
package app.matching.listener;

import android.animation.Animator;
import android.view.View;

import com.velbevo.marryme.homepages.MatchingActivity;

public class HideViewAnimListener implements Animator.AnimatorListener {
    public final View view;

    public HideViewAnimListener(final MatchingActivity activity, View view) {
        super();
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animator animation) {

    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // GONE also removes the view from layout, so the views around it take its space.
        view.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }
}
