package app.main.core.matching;

import android.animation.Animator;
import android.view.View;

import com.velbevo.marryme.homepages.MatchingActivity;

/**
 * Shows the main avatar when its scale-in starts.
 */
public class AvatarRevealAnimListener implements Animator.AnimatorListener {
    public final MatchingActivity activity;

    public AvatarRevealAnimListener(MatchingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        activity.mainAvatar.setVisibility(View.VISIBLE);
    }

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
