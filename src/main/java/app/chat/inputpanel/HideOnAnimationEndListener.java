/*
 * Animator listener that sets its target view to GONE when the animation ends, so the view stays
 * visible while it animates; start, cancel and repeat are ignored.
 */
package app.chat.inputpanel;

import android.animation.Animator;
import android.view.View;

import com.velbevo.marryme.chat.widget.VoiceInputView;

public class HideOnAnimationEndListener implements Animator.AnimatorListener {

    public final View target;

    public HideOnAnimationEndListener(VoiceInputView voiceInputView, View target) {
        this.target = target;
    }

    @Override
    public void onAnimationStart(Animator animator) {

    }

    @Override
    public void onAnimationEnd(Animator animator) {
        target.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationCancel(Animator animator) {

    }

    @Override
    public void onAnimationRepeat(Animator animator) {

    }
}
