package app.matching.listener;

import android.animation.Animator;
import android.os.Handler;

import com.velbevo.marryme.homepages.MatchingActivity;

public class DelayedAnimEndListener implements Animator.AnimatorListener {
    public final MatchingActivity activity;

    public DelayedAnimEndListener(MatchingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animator animation) {

    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Waits 800 ms after the animation ends, then CancelStartAnimTask cancels the start animation.
        // The Handler posts to the looper of the thread delivering this callback.
        new Handler().postDelayed(new CancelStartAnimTask(this), 800);
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }
}
