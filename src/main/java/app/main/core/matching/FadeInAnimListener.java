/*
 * Animator listener tied to one view of the MatchingActivity, whose only effect is making that
 * view visible when the animation starts, while end, cancel and repeat do nothing.
 */
package app.main.core.matching;

import android.animation.Animator;
import android.view.View;

import com.velbevo.marryme.homepages.MatchingActivity;

/**
 * Shows the view when its fade-in starts, so it is not seen before then.
 */
public class FadeInAnimListener implements Animator.AnimatorListener {
    public final MatchingActivity activity;
    public final View view;

    public FadeInAnimListener(MatchingActivity activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        view.setVisibility(View.VISIBLE);
    }

    /**
     * Nothing happens on end or cancel, so a cancelled fade still leaves the view visible.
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
