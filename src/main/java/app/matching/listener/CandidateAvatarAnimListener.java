/*
 * Animator listener put on candidate avatar views. Start reveals the avatar, and end checks
 * whether this avatar is the fifth one and, if so, hands off to
 * MatchingActivity.playMatchedAnimation, so the matched sequence waits on that one avatar's
 * animation.
 */
package app.matching.listener;

import android.animation.Animator;
import android.view.View;

import com.velbevo.marryme.homepages.MatchingActivity;

public class CandidateAvatarAnimListener implements Animator.AnimatorListener {
    public final MatchingActivity activity;
    public final View view;

    public CandidateAvatarAnimListener(MatchingActivity activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        // The view is made visible only once its animation starts, so it does not appear before
        // then.
        view.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Compared by reference. Only the fifth candidate avatar's animation starts the intro
        // animation; the other avatars end with no follow-up.
        if (view == MatchingActivity.getCandidateAvatar5(activity)) {

            MatchingActivity.playMatchedAnimation(activity);
        }
    }

    /**
     * A cancelled avatar animation never reaches playMatchedAnimation, since only onAnimationEnd
     * checks for the fifth avatar.
     */
    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }
}
