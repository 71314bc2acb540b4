/*
 * Gives an ImageView pinch zoom, double-tap zoom steps, drag and fling. The constructor makes the
 * attacher the view's touch and global-layout listener. onTouch feeds each event to a
 * GestureDetector for taps and long press and to a TouchGestureTracker that calls onDrag, onScale
 * and onFling. Each change edits suppMatrix; checkMatrixBounds then shifts it back into view, and
 * the product of baseMatrix and suppMatrix is set on the view. Layout changes refit baseMatrix and
 * reset the zoom, and after cleanup every entry point returns early.
 */
package app.imageviewer.gesture;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.OverScroller;

/**
 * Zoom, drag and fling for an ImageView whose own scale type stays MATRIX. The drawn matrix is the
 * base matrix (the drawable fitted by scaleType) followed by the supp matrix (the user's zoom and
 * pan).
 */
public class PhotoViewAttacher extends GestureDetector.SimpleOnGestureListener
        implements ImageGestureHandler, View.OnTouchListener, ViewTreeObserver.OnGlobalLayoutListener {

    /**
     * Which horizontal edges of the image sit at the view's edges: NONE means both sides overhang,
     * and BOTH means the image fits the width. checkMatrixBounds sets it and onDrag reads it.
     */
    public static final int EDGE_NONE = -1;
    public static final int EDGE_LEFT = 0;
    public static final int EDGE_RIGHT = 1;
    public static final int EDGE_BOTH = 2;

    /**
     * Zoom steps in suppMatrix scale, where 1.0 is the fitted base size; they must rise strictly,
     * which checkZoomLevels enforces for midScale.
     */
    public float minScale = 1.0f;
    public float midScale = 1.75f;
    public float maxScale = 3.0f;

    /**
     * When true, onDrag lets the parent intercept once the image is at a horizontal edge; when
     * false, the parent is always kept out.
     */
    public boolean allowParentInterceptOnEdge = true;
    public boolean zoomable = true;
    /**
     * Fitting rule for baseMatrix, also used to place any side smaller than the view.
     */
    public ImageView.ScaleType scaleType = ImageView.ScaleType.FIT_CENTER;
    public View.OnLongClickListener onLongClickListener;

    public ImageView imageView;
    public GestureDetector gestureDetector;
    public TouchGestureTracker scaleDragDetector;

    /**
     * baseMatrix fits the drawable, suppMatrix holds the user's zoom and pan, and drawMatrix is a
     * reused product of the two. displayRect and matrixValues are scratch objects, so a returned
     * rect is overwritten by the next call.
     */
    public final Matrix baseMatrix = new Matrix();
    public final Matrix drawMatrix = new Matrix();
    public final Matrix suppMatrix = new Matrix();
    public final RectF displayRect = new RectF();
    public final float[] matrixValues = new float[9];

    public OnMatrixChangeListener matrixChangeListener;
    public OnPhotoTapListener photoTapListener;
    public OnViewTapListener viewTapListener;

    public FlingRunnable currentFlingRunnable;
    public int scrollEdge = EDGE_BOTH;

    /**
     * The last view bounds seen by onGlobalLayout. They start at 0, so the first layout with real
     * bounds fits the drawable.
     */
    public int viewTop, viewRight, viewBottom, viewLeft;

    public PhotoViewAttacher(ImageView imageView) {
        this.imageView = imageView;
        imageView.setOnTouchListener(this);
        ViewTreeObserver observer = imageView.getViewTreeObserver();
        if (observer != null) {
            observer.addOnGlobalLayoutListener(this);
        }
        // The tracker reports through listener, so that field must be set before any touch reaches
        // it.
        TouchGestureTracker.ScaleTouchHandler tracker = new TouchGestureTracker.ScaleTouchHandler(imageView.getContext());
        tracker.listener = this;
        scaleDragDetector = tracker;
        gestureDetector = new GestureDetector(imageView.getContext(), this);
        gestureDetector.setOnDoubleTapListener(this);
    }

    /**
     * Throws unless min is below max.
     */
    public static void checkZoomLevels(float minZoom, float maxZoom) {
        if (minZoom >= maxZoom) {
            throw new IllegalArgumentException("MinZoom has to be less than MaxZoom");
        }
    }

    public void checkMidScale() {
        checkZoomLevels(minScale, midScale);
        checkZoomLevels(midScale, maxScale);
    }

    /**
     * Both neighbours are checked before the value is stored, so a bad value throws and leaves
     * midScale unchanged; e.g. 3.5 with a max of 3.0 throws.
     */
    public void setMidScale(float midScale) {
        checkZoomLevels(minScale, midScale);
        checkZoomLevels(midScale, maxScale);
        this.midScale = midScale;
    }

    public void setScaleType(ImageView.ScaleType scaleType) {
        // MATRIX is the view's own type; the attacher only fits with the others.
        if (scaleType != null && scaleType != ImageView.ScaleType.MATRIX && scaleType != this.scaleType) {
            this.scaleType = scaleType;
            update();
        }
    }

    public void setOnMatrixChangeListener(OnMatrixChangeListener listener) {
        matrixChangeListener = listener;
    }

    public void setOnPhotoTapListener(OnPhotoTapListener listener) {
        photoTapListener = listener;
    }

    public void setOnViewTapListener(OnViewTapListener listener) {
        viewTapListener = listener;
    }

    /**
     * Detaches from the view: no more touches, layouts or callbacks reach this attacher.
     */
    public void cleanup() {
        if (imageView == null) {
            return;
        }
        ViewTreeObserver observer = imageView.getViewTreeObserver();
        if (observer != null && observer.isAlive()) {
            // removeGlobalOnLayoutListener is the deprecated alias of
            // removeOnGlobalLayoutListener; an observer that is no longer alive throws on edits,
            // hence the isAlive check.
            observer.removeGlobalOnLayoutListener(this);
        }
        imageView.setOnTouchListener(null);
        cancelFling();
        if (gestureDetector != null) {
            gestureDetector.setOnDoubleTapListener(null);
        }
        matrixChangeListener = null;
        photoTapListener = null;
        viewTapListener = null;
        imageView = null;
    }

    /**
     * Refits the current drawable, dropping the user's zoom and pan.
     */
    public void update() {
        if (imageView != null) {
            if (zoomable) {
                updateBaseMatrix(imageView.getDrawable());
            } else {
                resetMatrix();
            }
        }
    }

    public float getScale() {
        // Scale is the length of the matrix's first column; e.g. MSCALE_X 1.6 and MSKEW_Y 1.2 give
        // 2.0. Only suppMatrix counts, so the fitted size reads as 1.0.
        return (float) Math.sqrt(Math.pow(getValue(suppMatrix, Matrix.MSCALE_X), 2)
                + Math.pow(getValue(suppMatrix, Matrix.MSKEW_Y), 2));
    }

    public RectF getDisplayRect() {
        // Clamps suppMatrix first, so the rect shows the corrected position.
        checkMatrixBounds();
        return getDisplayRect(getDrawMatrix());
    }

    public void setScale(float scale, float focalX, float focalY) {
        if (imageView == null) {
            return;
        }
        // setScale replaces all of suppMatrix about the focal point and drops any pan; the bounds
        // check then centres or clamps the result.
        suppMatrix.setScale(scale, scale, focalX, focalY);
        checkAndDisplayMatrix();
    }

    @Override
    public void onDrag(float dx, float dy) {
        // Drags are ignored while a pinch is active, so a two-finger gesture doesn't also pan.
        if (imageView == null || scaleDragDetector.isScaling()) {
            return;
        }
        suppMatrix.postTranslate(dx, dy);
        checkAndDisplayMatrix();

        // At an edge the parent (a pager, say) may take the rest of the drag.
        ViewParent parent = imageView.getParent();
        if (allowParentInterceptOnEdge) {
            // E.g. with the image's left edge at the view's left (EDGE_LEFT), a drag of 5 pixels
            // to the right hands the gesture to the parent, while a drag to the left stays with
            // the image; below one pixel only EDGE_BOTH releases it.
            if (scrollEdge == EDGE_BOTH
                    || (scrollEdge == EDGE_LEFT && dx >= 1f)
                    || (scrollEdge == EDGE_RIGHT && dx <= -1f)) {
                if (parent != null) {
                    parent.requestDisallowInterceptTouchEvent(false);
                }
            }
        } else if (parent != null) {
            // With edge interception off, every drag step keeps the parent from taking the
            // gesture.
            parent.requestDisallowInterceptTouchEvent(true);
        }
    }

    @Override
    public void onFling(float startX, float startY, float velocityX, float velocityY) {
        if (imageView == null) {
            return;
        }
        // Each fling gets a new runnable with its own OverScroller; fling computes the limits from
        // the current display rect before the first frame is posted.
        currentFlingRunnable = new FlingRunnable();
        currentFlingRunnable.fling(getImageViewWidth(), getImageViewHeight(), (int) velocityX, (int) velocityY);
        imageView.post(currentFlingRunnable);
    }

    @Override
    public void onScale(float scaleFactor, float focusX, float focusY) {
        if (imageView == null) {
            return;
        }
        // Zooming in stops once the scale reaches maxScale, but one step may overshoot it; e.g.
        // 2.9 times 1.1 gives 3.19. Zooming out is always applied, and a scale below minScale is
        // undone when the finger lifts.
        if (getScale() < maxScale || scaleFactor < 1f) {
            suppMatrix.postScale(scaleFactor, scaleFactor, focusX, focusY);
            checkAndDisplayMatrix();
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent ev) {
        boolean handled = false;
        // With zoom off or no drawable this returns false, so the view handles the touch as usual.
        if (zoomable && ((ImageView) v).getDrawable() != null) {
            ViewParent parent = v.getParent();
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // The parent must not steal the gesture while the image is handled.
                    if (parent != null) {
                        parent.requestDisallowInterceptTouchEvent(true);
                    }
                    cancelFling();
                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    // A pinch below the minimum springs back to it.
                    if (getScale() < minScale) {
                        // getDisplayRect clamps first, and the reset scales about the rect's
                        // centre; e.g. a release at 0.8 with a min of 1.0 sets the scale back to
                        // 1.0.
                        RectF rect = getDisplayRect();
                        if (rect != null) {
                            setScale(minScale, rect.centerX(), rect.centerY());
                            handled = true;
                        }
                    }
                    break;
            }
            // Both detectors see every event, and either one may mark it handled.
            if (gestureDetector != null && gestureDetector.onTouchEvent(ev)) {
                handled = true;
            }
            if (scaleDragDetector != null && scaleDragDetector.handleTouchEvent(ev)) {
                handled = true;
            }
        }
        return handled;
    }

    @Override
    public void onGlobalLayout() {
        if (imageView != null && zoomable) {
            int top = imageView.getTop();
            int right = imageView.getRight();
            int bottom = imageView.getBottom();
            int left = imageView.getLeft();
            // The drawable is refitted only when the view's bounds changed.
            if (top != viewTop || bottom != viewBottom || left != viewLeft || right != viewRight) {
                updateBaseMatrix(imageView.getDrawable());
                viewTop = top;
                viewRight = right;
                viewBottom = bottom;
                viewLeft = left;
            }
        }
    }

    /**
     * Double tap steps min → mid → max → min, around the tap point.
     */
    @Override
    public boolean onDoubleTap(MotionEvent e) {
        float scale = getScale();
        float x = e.getX();
        float y = e.getY();
        // The choice uses the current scale, so any scale in [mid, max) jumps to max; with the
        // defaults, 1.2 goes to 1.75, 2.0 goes to 3.0 and 3.0 goes back to 1.0.
        if (scale < midScale) {
            setScale(midScale, x, y);
        } else if (scale < maxScale) {
            setScale(maxScale, x, y);
        } else {
            setScale(minScale, x, y);
        }
        return true;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        if (imageView == null) {
            return false;
        }
        // A tap inside the image goes to the photo listener and is consumed; a tap outside it, or
        // with no photo listener, reaches the view listener in raw view coordinates.
        if (photoTapListener != null) {
            RectF rect = getDisplayRect();
            if (rect != null && rect.contains(e.getX(), e.getY())) {
                // Tap position as a fraction of the shown image.
                float xResult = (e.getX() - rect.left) / rect.width();
                float yResult = (e.getY() - rect.top) / rect.height();
                photoTapListener.onPhotoTap(imageView, xResult, yResult);
                return true;
            }
        }
        if (viewTapListener != null) {
            viewTapListener.onViewTap(imageView, e.getX(), e.getY());
        }
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {
        if (onLongClickListener != null && imageView != null) {
            onLongClickListener.onLongClick(imageView);
        }
    }

    public void cancelFling() {
        if (currentFlingRunnable != null) {
            currentFlingRunnable.cancelFling();
            currentFlingRunnable = null;
        }
    }

    public Matrix getDrawMatrix() {
        // Base is applied first and supp second, in screen space, so pan and zoom act on the
        // fitted image's screen coordinates.
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(suppMatrix);
        return drawMatrix;
    }

    public RectF getDisplayRect(Matrix matrix) {
        // Maps the drawable's intrinsic bounds through the matrix into view coordinates; returns
        // null without a view or a drawable.
        if (imageView != null) {
            Drawable d = imageView.getDrawable();
            if (d != null) {
                displayRect.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
                matrix.mapRect(displayRect);
                return displayRect;
            }
        }
        return null;
    }

    public void checkAndDisplayMatrix() {
        // checkMatrixBounds returns false only when there is no view or drawable, and then the
        // view matrix is left alone.
        if (checkMatrixBounds()) {
            setImageViewMatrix(getDrawMatrix());
        }
    }

    public void setImageViewMatrix(Matrix matrix) {
        if (imageView == null) {
            return;
        }
        // The listener gets the shared displayRect, which holds its values only until the next
        // rect call.
        imageView.setImageMatrix(matrix);
        if (matrixChangeListener != null) {
            RectF rect = getDisplayRect(matrix);
            if (rect != null) {
                matrixChangeListener.onMatrixChanged(rect);
            }
        }
    }

    /**
     * Moves the supp matrix so the image stays on screen: a side smaller than the view is placed
     * by scaleType, a larger one may not leave a gap at its edges.
     */
    public boolean checkMatrixBounds() {
        RectF rect = getDisplayRect(getDrawMatrix());
        if (rect == null) {
            return false;
        }
        float height = rect.height();
        float width = rect.width();
        float deltaX = 0;
        float deltaY = 0;

        int viewHeight = getImageViewHeight();
        // A short side is placed by type: FIT_START aligns it to the top, FIT_END to the bottom
        // and the other types centre it; e.g. height 400 in a view 1000 high with top 100 gives
        // (1000 - 400) / 2 - 100 = 200.
        if (height <= viewHeight) {
            if (scaleType == ImageView.ScaleType.FIT_START) {
                deltaY = -rect.top;
            } else if (scaleType == ImageView.ScaleType.FIT_END) {
                deltaY = viewHeight - height - rect.top;
            } else {
                deltaY = (viewHeight - height) / 2 - rect.top;
            }
        } else if (rect.top > 0) {
            deltaY = -rect.top;
        } else if (rect.bottom < viewHeight) {
            deltaY = viewHeight - rect.bottom;
        }

        int viewWidth = getImageViewWidth();
        if (width <= viewWidth) {
            if (scaleType == ImageView.ScaleType.FIT_START) {
                deltaX = -rect.left;
            } else if (scaleType == ImageView.ScaleType.FIT_END) {
                deltaX = viewWidth - width - rect.left;
            } else {
                deltaX = (viewWidth - width) / 2 - rect.left;
            }
            // Only the horizontal check sets scrollEdge, since only onDrag's horizontal hand-off
            // reads it.
            scrollEdge = EDGE_BOTH;
        } else if (rect.left > 0) {
            scrollEdge = EDGE_LEFT;
            deltaX = -rect.left;
        } else if (rect.right < viewWidth) {
            deltaX = viewWidth - rect.right;
            scrollEdge = EDGE_RIGHT;
        } else {
            scrollEdge = EDGE_NONE;
        }

        // The correction is posted onto suppMatrix, so it carries into later gestures.
        suppMatrix.postTranslate(deltaX, deltaY);
        return true;
    }

    public void resetMatrix() {
        // Clears the user's zoom and pan and shows the plain base fit before the bounds check
        // runs.
        suppMatrix.reset();
        setImageViewMatrix(getDrawMatrix());
        checkMatrixBounds();
    }

    /**
     * Fits the drawable into the view by scaleType.
     */
    public void updateBaseMatrix(Drawable d) {
        if (imageView == null || d == null) {
            return;
        }
        // View sizes exclude padding, so the image fits the content area.
        float viewWidth = getImageViewWidth();
        float viewHeight = getImageViewHeight();
        int drawableWidth = d.getIntrinsicWidth();
        int drawableHeight = d.getIntrinsicHeight();

        baseMatrix.reset();

        float widthScale = viewWidth / drawableWidth;
        float heightScale = viewHeight / drawableHeight;

        // CENTER keeps the intrinsic size and centres it; e.g. a 200x100 drawable in a 1000x500
        // view moves by (400, 200).
        if (scaleType == ImageView.ScaleType.CENTER) {
            baseMatrix.postTranslate((viewWidth - drawableWidth) / 2F, (viewHeight - drawableHeight) / 2F);
        } else if (scaleType == ImageView.ScaleType.CENTER_CROP) {
            // CENTER_CROP takes the larger scale so the image covers the view; e.g. 2000x1000 in
            // 1000x1000 gives scales 0.5 and 1.0, so it uses 1.0 and an x offset of -500.
            float scale = Math.max(widthScale, heightScale);
            baseMatrix.postScale(scale, scale);
            baseMatrix.postTranslate((viewWidth - drawableWidth * scale) / 2F, (viewHeight - drawableHeight * scale) / 2F);
        } else if (scaleType == ImageView.ScaleType.CENTER_INSIDE) {
            // CENTER_INSIDE never enlarges because the scale is capped at 1, so a 200x100 drawable
            // in a large view stays 200x100.
            float scale = Math.min(1.0f, Math.min(widthScale, heightScale));
            baseMatrix.postScale(scale, scale);
            baseMatrix.postTranslate((viewWidth - drawableWidth * scale) / 2F, (viewHeight - drawableHeight * scale) / 2F);
        } else {
            RectF src = new RectF(0, 0, drawableWidth, drawableHeight);
            RectF dst = new RectF(0, 0, viewWidth, viewHeight);
            if (scaleType == ImageView.ScaleType.FIT_START) {
                baseMatrix.setRectToRect(src, dst, Matrix.ScaleToFit.START);
            } else if (scaleType == ImageView.ScaleType.FIT_END) {
                baseMatrix.setRectToRect(src, dst, Matrix.ScaleToFit.END);
            } else if (scaleType == ImageView.ScaleType.FIT_XY) {
                baseMatrix.setRectToRect(src, dst, Matrix.ScaleToFit.FILL);
            } else {
                // Any other type, FIT_CENTER included, gets the centred fit that keeps the aspect
                // ratio.
                baseMatrix.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);
            }
        }
        // Every refit ends in resetMatrix, so it always discards the user's zoom and pan.
        resetMatrix();
    }

    public int getImageViewWidth() {
        return imageView == null ? 0 : imageView.getWidth() - imageView.getPaddingLeft() - imageView.getPaddingRight();
    }

    public int getImageViewHeight() {
        return imageView == null ? 0 : imageView.getHeight() - imageView.getPaddingTop() - imageView.getPaddingBottom();
    }

    public float getValue(Matrix matrix, int whichValue) {
        // Copies all nine values into the shared scratch array and returns one; e.g.
        // Matrix.MSCALE_X reads index 0.
        matrix.getValues(matrixValues);
        return matrixValues[whichValue];
    }

    /**
     * Moves the image one animation frame at a time along the scroller's fling.
     */
    public class FlingRunnable implements Runnable {

        /**
         * Built from imageView's context when the runnable is created, so the attacher must still
         * be attached then.
         */
        public final OverScroller scroller = new OverScroller(imageView.getContext());
        public int currentX;
        public int currentY;

        public void fling(int viewWidth, int viewHeight, int velocityX, int velocityY) {
            RectF rect = getDisplayRect();
            if (rect == null) {
                return;
            }
            // Positions are negated rect offsets, so scroller coordinates grow as the image moves
            // left or up; e.g. rect.left -300 gives startX 300.
            int startX = Math.round(-rect.left);
            int minX;
            int maxX;
            // When the image overhangs, the range runs from 0 to the overhang; e.g. width 1500 in
            // a 1000 view gives 0 to 500. Otherwise the axis is pinned at its start.
            if (viewWidth < rect.width()) {
                minX = 0;
                maxX = Math.round(rect.width() - viewWidth);
            } else {
                minX = maxX = startX;
            }
            int startY = Math.round(-rect.top);
            int minY;
            int maxY;
            if (viewHeight < rect.height()) {
                minY = 0;
                maxY = Math.round(rect.height() - viewHeight);
            } else {
                minY = maxY = startY;
            }
            currentX = startX;
            currentY = startY;
            // The scroller starts unless both axes already sit at their maximum.
            if (startX != maxX || startY != maxY) {
                scroller.fling(startX, startY, velocityX, velocityY, minX, maxX, minY, maxY, 0, 0);
            }
        }

        public void cancelFling() {
            scroller.forceFinished(true);
        }

        @Override
        public void run() {
            if (scroller.isFinished() || imageView == null) {
                return;
            }
            if (scroller.computeScrollOffset()) {
                int newX = scroller.getCurrX();
                int newY = scroller.getCurrY();
                // Translates by the change since the last frame, opposite in sign to the
                // scroller's move; e.g. going from 300 to 340 shifts the image 40 pixels left.
                suppMatrix.postTranslate(currentX - newX, currentY - newY);
                // The matrix is set without checkMatrixBounds; the scroller's limits keep the
                // image in range.
                setImageViewMatrix(getDrawMatrix());
                currentX = newX;
                currentY = newY;
                // Reposts itself for the next animation frame while the scroller still has offsets
                // to compute.
                imageView.postOnAnimation(this);
            }
        }
    }

    /**
     * Receives the shared displayRect after each matrix change, so copy it to keep its values.
     */
    public interface OnMatrixChangeListener {
        void onMatrixChanged(RectF rect);
    }

    public interface OnPhotoTapListener {
        void onPhotoTap(View view, float x, float y);
    }

    public interface OnViewTapListener {
        void onViewTap(View view, float x, float y);
    }
}
