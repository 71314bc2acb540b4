/*
 * Listener for the finish animation that, on start, calls MatchingActivity.startFadeIn for the
 * toolbar, the close button and the footer, each with its own timing value.
 */
package app.matching.listener;

import android.animation.Animator;

import com.velbevo.marryme.homepages.MatchingActivity;

/**
 * Fades in the screen chrome as soon as the finish animation begins.
 */
public class FinishAnimListener implements Animator.AnimatorListener {
    public final MatchingActivity activity;

    public FinishAnimListener(MatchingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        // Each view gets its own timing value, staggered so the toolbar comes first, then the
        // close button, then the footer.
        MatchingActivity.startFadeIn(activity, MatchingActivity.getToolbarView(activity), 150L);
        MatchingActivity.startFadeIn(activity, MatchingActivity.getCloseButton(activity), 600L);
        MatchingActivity.startFadeIn(activity, MatchingActivity.getFooterView(activity), 700L);
    }

    /**
     * End, cancel and repeat do nothing, so the three fades that start alongside the finish
     * animation go ahead even if it is cancelled.
     */
    @Override
    public void onAnimationEnd(Animator animation) {

    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }
}
