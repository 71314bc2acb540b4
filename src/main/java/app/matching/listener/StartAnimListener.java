/*
 * Listener for the matching screen's start animation, working only through MatchingActivity's
 * static accessors. On start it shows the header text and both pulse views, starts both pulses and
 * pops the candidate avatars. On end or cancel it runs the same teardown: hide the header, cancel
 * the pulse animators, hide the matching view and back button, then play the finish animation.
 */
package app.matching.listener;

import android.animation.Animator;
import android.view.View;

import com.velbevo.marryme.homepages.MatchingActivity;

/**
 * Drives the matching screen around the start animation. Pulses and candidate avatars run while it
 * plays; afterwards the matching UI is removed and the finish animation starts.
 */
public class StartAnimListener implements Animator.AnimatorListener {
    public final MatchingActivity activity;

    public StartAnimListener(MatchingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        MatchingActivity.getHeaderText(activity).setVisibility(View.VISIBLE);
        MatchingActivity.getFirstPulseView(activity).setVisibility(View.VISIBLE);
        MatchingActivity.getSecondPulseView(activity).setVisibility(View.VISIBLE);
        // The pulse views are made visible before their pulses start, so the first frames are not
        // drawn on hidden views.
        MatchingActivity.startFirstPulse(activity);
        MatchingActivity.startSecondPulse(activity);
        // The avatars pop while the start animation is still running, together with the pulses.
        MatchingActivity.popCandidateAvatars(activity);

    }

    /**
     * The pulse animators are cancelled before their views are hidden, and the finish animation
     * starts last.
     */
    @Override
    public void onAnimationEnd(Animator animation) {
        MatchingActivity.getHeaderText(activity).setVisibility(View.GONE);
        // Cancelling the pulse animators stops them from running on against views that are about
        // to be hidden.
        MatchingActivity.getFirstPulseAnimator(activity).cancel();
        MatchingActivity.getSecondPulseAnimator(activity).cancel();
        MatchingActivity.getMatchingView(activity).setVisibility(View.GONE);
        MatchingActivity.getBackButton(activity).setVisibility(View.GONE);
        MatchingActivity.getFinishAnimView(activity).playAnimation();
    }

    /**
     * Cancel does the same teardown as end, so the finish animation still plays when the hide
     * animation is cut short.
     */
    @Override
    public void onAnimationCancel(Animator animation) {
        // An android.animation.Animator that is cancelled also calls onAnimationEnd afterwards, so
        // a cancel runs this teardown twice, including two playAnimation calls; edits here must
        // stay in step with onAnimationEnd.
        MatchingActivity.getHeaderText(activity).setVisibility(View.GONE);
        MatchingActivity.getFirstPulseAnimator(activity).cancel();
        MatchingActivity.getSecondPulseAnimator(activity).cancel();
        MatchingActivity.getMatchingView(activity).setVisibility(View.GONE);
        MatchingActivity.getBackButton(activity).setVisibility(View.GONE);
        MatchingActivity.getFinishAnimView(activity).playAnimation();
    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }
}
