// Stand-in for the photo zoom library's PhotoDraweeView, which no registry serves: a Fresco
// drawee that shows the uri fitted to the view and zooms it by pinch and double tap (a Matrix
// applied when drawing); a zoomed photo pans with a drag and lets a pager swipe at its edges.
package me.relex.photodraweeview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.net.Uri;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;

public class PhotoDraweeView extends SimpleDraweeView {
  private static final float MIN_SCALE = 1f;
  private static final float MAX_SCALE = 3f;
  private static final float DOUBLE_TAP_SCALE = 2f;

  private final Matrix zoom = new Matrix();
  private final ScaleGestureDetector pinch;
  private final GestureDetector taps;

  /**
   * Only this constructor exists, so the view cannot be inflated from layout XML, which needs the
   * (Context, AttributeSet) constructor that the library's view provides.
   */
  public PhotoDraweeView(Context context) {
    super(context);
    getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
    pinch = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
      @Override
      public boolean onScale(ScaleGestureDetector detector) {
        float scale = getScale();
        float target = Math.max(MIN_SCALE, Math.min(MAX_SCALE, scale * detector.getScaleFactor()));
        zoom.postScale(target / scale, target / scale, detector.getFocusX(), detector.getFocusY());
        settle();
        return true;
      }
    });
    taps = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
      @Override
      public boolean onDown(MotionEvent e) {
        return true;
      }

      @Override
      public boolean onDoubleTap(MotionEvent e) {
        // A double tap here only switches between scale 1 and 2 and does it at once, while the
        // library's double tap steps through its minimum, middle and maximum scales with an
        // animation.
        if (getScale() > MIN_SCALE + 0.01f) {
          zoom.reset();
        } else {
          zoom.postScale(DOUBLE_TAP_SCALE, DOUBLE_TAP_SCALE, e.getX(), e.getY());
        }
        settle();
        return true;
      }

      @Override
      public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        if (getScale() <= MIN_SCALE + 0.01f) {
          return false;
        }
        zoom.postTranslate(-distanceX, -distanceY);
        settle();
        return true;
      }
    });
  }

  /** Shows the photo at the uri, unzoomed. */
  public void setPhotoUri(Uri uri) {
    zoom.reset();
    invalidate();
    setImageURI(uri);
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    pinch.onTouchEvent(event);
    if (!pinch.isInProgress()) {
      taps.onTouchEvent(event);
    }
    return true;
  }

  /** A zoomed photo that can still pan sideways keeps a pager from taking the drag. */
  @Override
  public boolean canScrollHorizontally(int direction) {
    RectF shown = shownBounds();
    return direction < 0 ? shown.left < -0.5f : shown.right > getWidth() + 0.5f;
  }

  @Override
  protected void onDraw(Canvas canvas) {
    int saved = canvas.save();
    canvas.concat(zoom);
    super.onDraw(canvas);
    canvas.restoreToCount(saved);
  }

  private float getScale() {
    float[] values = new float[9];
    zoom.getValues(values);
    return values[Matrix.MSCALE_X];
  }

  /** The photo's rectangle on screen after zooming. */
  private RectF shownBounds() {
    RectF bounds = new RectF();
    getHierarchy().getActualImageBounds(bounds);
    if (bounds.isEmpty()) {
      bounds.set(0, 0, getWidth(), getHeight());
    }
    zoom.mapRect(bounds);
    return bounds;
  }

  /** Keeps the photo covering the view where it is large enough, else centred; then redraws. */
  private void settle() {
    RectF shown = shownBounds();
    zoom.postTranslate(offset(shown.left, shown.right, getWidth()), offset(shown.top, shown.bottom, getHeight()));
    invalidate();
  }

  private static float offset(float start, float end, int size) {
    if (end - start <= size) {
      return (size - (end - start)) / 2 - start;
    }
    if (start > 0) {
      return -start;
    }
    if (end < size) {
      return size - end;
    }
    return 0;
  }
}
