/*
 * Forwards pinch steps from a ScaleGestureDetector to the tracker's listener as a scale factor and
 * focus point.
 */
package app.imageviewer.gesture;

import android.view.ScaleGestureDetector;

/**
 * 封装{@link ScaleGestureDetector.OnScaleGestureListener}实现
 */

public class ScaleListenerAdapter implements ScaleGestureDetector.OnScaleGestureListener {

    public final TouchGestureTracker.ScaleTouchHandler gestureHandler;

    public ScaleListenerAdapter(TouchGestureTracker.ScaleTouchHandler scaleTouchHandler) {
        gestureHandler = scaleTouchHandler;
    }

    /**
     * Returning true consumes each step, so the detector measures the next factor against the
     * current span instead of the span at the start.
     */
    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        ((ImageGestureHandler) gestureHandler.listener).onScale(detector.getScaleFactor(),
                detector.getFocusX(),
                detector.getFocusY());
        return true;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        // Returning true lets every pinch proceed.
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
    }
}
