/*
 * Passes gestures to a loop picker: a touch-down stops any scroll in progress, and a fling hands
 * the vertical velocity to the view. Returning true from onDown lets the detector deliver the rest
 * of the gesture.
 */
package app.ui.picker;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.velbevo.marryme.usercenter.widget.pickview.LoopChoiceView;

public final class FlingGestureListener extends
        GestureDetector.SimpleOnGestureListener {
    public FlingGestureListener(LoopChoiceView view) {
        this.loopView = view;
    }

    @Override
    public final boolean onDown(MotionEvent e) {
        loopView.stopScroll();
        return true;
    }

    @Override
    public final boolean onFling(MotionEvent e1,
                                 MotionEvent e2, float velocityX, float velocityY) {
        loopView.fling(velocityY);
        return true;
    }

    public final LoopChoiceView loopView;
}
