/*
 * Single sink for the gesture trackers' output; PhotoViewAttacher implements it and turns each
 * callback into zoom or pan of the image.
 */
package app.imageviewer.gesture;

/**
 * What TouchGestureTracker and ScaleListenerAdapter report to: drag, fling and pinch steps.
 */
public interface ImageGestureHandler extends TouchGestureTracker.GestureListener {

    void onDrag(float dx, float dy);

    void onFling(float startX, float startY, float velocityX, float velocityY);

    void onScale(float scaleFactor, float focusX, float focusY);
}
