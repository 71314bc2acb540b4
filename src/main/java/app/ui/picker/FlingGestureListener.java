package app.ui.picker;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.velbevo.marryme.usercenter.widget.pickview.LoopChoiceView;

public final class FlingGestureListener extends
        GestureDetector.SimpleOnGestureListener {
    public FlingGestureListener(LoopChoiceView LoopChoiceView) {
        this.loopView = LoopChoiceView;
    }

    @Override
    public final boolean onDown(MotionEvent motionevent) {
        loopView.stopScroll();
        // Returning true on down is what lets GestureDetector go on to report the fling.
        return true;
    }

    @Override
    public final boolean onFling(MotionEvent motionevent,
                                 MotionEvent motionevent1, float f, float f1) {
        // Only the vertical velocity drives the wheel.
        loopView.fling(f1);
        return true;
    }

    public final LoopChoiceView loopView;
}
