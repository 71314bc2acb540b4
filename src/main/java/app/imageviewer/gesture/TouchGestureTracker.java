/*
 * Turns raw touch events for an image viewer into drag, fling and pinch callbacks on its listener.
 * ScaleTouchHandler does the work: handleTouchEvent feeds each event to a ScaleGestureDetector,
 * tracks which finger is active, reports movement past the touch slop as a drag, and on release
 * turns the tracked velocity into a fling. The abstract classes above it hold configuration values
 * and read the active pointer's coordinates. The listener must be set before events arrive and
 * must be an ImageGestureHandler, since every callback casts it to that type.
 */
package app.imageviewer.gesture;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

/**
 * 封装触屏事件分发以及多点触控事件获取
 */

public abstract class TouchGestureTracker {

    public GestureListener listener;

    /**
     * Holds per-gesture state and two device-scaled thresholds: minFlingVelocity in pixels per
     * second and touchSlop in pixels.
     */
    private static abstract class TouchHandlerBase extends TouchGestureTracker {

        public VelocityTracker velocityTracker;
        public final float minFlingVelocity;
        public final float touchSlop;
        /**
         * lastX and lastY hold the active pointer's position at the last handled drag step, not at
         * every move.
         */
        public float lastX;

        public TouchHandlerBase(Context context) {
            final ViewConfiguration configuration = ViewConfiguration.get(context);
            minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
            touchSlop = configuration.getScaledTouchSlop();
        }

        /**
         * 获取激活点的X位置
         */
        public abstract float getActiveX(MotionEvent evt);

        /**
         * 获取激活点的Y位置
         */
        public abstract float getActiveY(MotionEvent evt);

        public float lastY;
        public boolean isDragging;
    }

    /**
     * Reads the active pointer's coordinates by index, falling back to the first pointer when the
     * index is invalid, such as -1 from findPointerIndex.
     */
    @TargetApi(Build.VERSION_CODES.ECLAIR)
    private static abstract class SingleTouchHandler extends TouchHandlerBase {

        /**
         * activePointerId is the stable pointer id; activePointerIndex is its position in the
         * current event, recomputed on each event.
         */
        public int activePointerId = -1;
        public int activePointerIndex = 0;

        public SingleTouchHandler(Context context) {
            super(context);
        }

        @Override
        public float getActiveX(MotionEvent evt) {
            try {
                return evt.getX(activePointerIndex);
            } catch (Exception e) {
                return evt.getX();
            }
        }

        @Override
        public float getActiveY(MotionEvent evt) {
            try {
                return evt.getY(activePointerIndex);
            } catch (Exception e) {
                return evt.getY();
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.FROYO)
    static class ScaleTouchHandler extends SingleTouchHandler {

        public final ScaleGestureDetector scaleDetector;

        public ScaleTouchHandler(Context context) {
            super(context);
            // scaleListener's initializer runs before this constructor body, so it is already set
            // here although it is declared later.
            scaleDetector = new ScaleGestureDetector(context, scaleListener);
        }

        public final ScaleGestureDetector.OnScaleGestureListener scaleListener =
                new ScaleListenerAdapter(this);

        @Override
        public boolean handleTouchEvent(MotionEvent evt) {

            // Every event reaches the scale detector first, so pinch callbacks fire alongside drag
            // handling on the same events.
            scaleDetector.onTouchEvent(evt);
            switch (evt.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN: {
                    activePointerId = evt.getPointerId(0);
                    break;
                }
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP: {
                    activePointerId = MotionEvent.INVALID_POINTER_ID;
                    break;
                }
                case MotionEvent.ACTION_POINTER_UP: {
                    // The pointer index sits in the second byte: action 0x0106 gives (0x0106 &
                    // 0xff00) >> 8 = 1.
                    final int pointerIndex = (evt.getAction()
                            & MotionEvent.ACTION_POINTER_INDEX_MASK)
                            >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
                    final int pointerId = evt.getPointerId(pointerIndex);
                    if (pointerId == activePointerId) {
                        // This was our active pointer going up.
                        // Choose a new active pointer and adjust accordingly.
                        final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
                        // Hands the active role to the other of the first two pointers and resets
                        // lastX and lastY to it, so the next move does not jump.
                        activePointerId = evt.getPointerId(newPointerIndex);
                        lastX = evt.getX(newPointerIndex);
                        lastY = evt.getY(newPointerIndex);
                    }
                    break;
                }
            }

            // With no active pointer the first pointer's id is used; an id missing from this event
            // yields index -1 and the getters fall back.
            activePointerIndex = evt.findPointerIndex(
                    activePointerId != MotionEvent.INVALID_POINTER_ID ? activePointerId : 0);

            // The raw action is compared here, so only plain down, move, up and cancel match;
            // pointer down and up were handled above.
            switch (evt.getAction()) {
                case MotionEvent.ACTION_DOWN: {
                    velocityTracker = VelocityTracker.obtain();
                    // 记录当前触动事件的轨迹
                    velocityTracker.addMovement(evt);
                    lastX = getActiveX(evt);
                    lastY = getActiveY(evt);
                    isDragging = false;
                    break;
                }
                case MotionEvent.ACTION_MOVE: {
                    final float x = getActiveX(evt);
                    final float y = getActiveY(evt);
                    final float dx = x - lastX;
                    final float dy = y - lastY;

                    if (!isDragging) {
                        // Dragging starts once the distance from the last point reaches touchSlop;
                        // with slop 16, dx 10 and dy 13 give about 16.4, so onDrag receives the
                        // full 10 and 13 moved so far.
                        isDragging = Math.sqrt((dx * dx) + (dy * dy)) >= touchSlop;
                    }
                    if (isDragging) {
                        ((ImageGestureHandler) listener).onDrag(dx, dy);
                        lastX = x;
                        lastY = y;
                        if (velocityTracker != null) {
                            velocityTracker.addMovement(evt);
                        }
                    }
                    break;
                }
                case MotionEvent.ACTION_CANCEL: {
                    if (velocityTracker == null) {
                        break;
                    }
                    velocityTracker.recycle();
                    velocityTracker = null;
                    break;
                }
                case MotionEvent.ACTION_UP: {
                    // A fling needs a drag first, so a tap never flings.
                    if (isDragging) {
                        if (velocityTracker != null) {
                            lastX = getActiveX(evt);
                            lastY = getActiveY(evt);
                            velocityTracker.addMovement(evt);
                            // 1000 gives pixels per second, the unit of minFlingVelocity; vX -1200
                            // and vY 300 against a minimum of 150 fling with 1200 and -300.
                            velocityTracker.computeCurrentVelocity(1000);
                            final float vX = velocityTracker.getXVelocity();
                            final float vY = velocityTracker.getYVelocity();

                            // 判断是否达到快速滑动的速度
                            if (Math.max(Math.abs(vX), Math.abs(vY)) >= minFlingVelocity) {
                                ((ImageGestureHandler) listener).onFling(lastX, lastY, -vX, -vY);
                            }
                        }
                    }
                    if (velocityTracker == null) {
                        break;
                    }
                    velocityTracker.recycle();
                    velocityTracker = null;
                    break;
                }
            }

            return true;
        }

        @Override
        public boolean isScaling() {
            return scaleDetector.isInProgress();
        }
    }

    public abstract boolean handleTouchEvent(MotionEvent evt);

    public abstract boolean isScaling();

    public interface GestureListener {
    }

}
