/*
 * An ImageView that hands scaling, zooming and tap handling to a PhotoViewAttacher, while the view
 * itself always draws through an image matrix. Scale limits, listeners and the zoomable flag are
 * written straight into the attacher's fields or passed to its methods. Every change of image
 * content is followed by attacher.update(). Calls that arrive before the attacher exists, which
 * can happen while the superclass constructor runs, are either skipped or held in pendingScaleType
 * and replayed once the attacher is built.
 */
package com.velbevo.marryme.chat.imageviewer;

import android.content.Context;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

import app.imageviewer.gesture.Attachable;
import app.imageviewer.gesture.PhotoViewAttacher;

public class PhotoView extends ImageView implements Attachable {
    /**
     * Instance of {@link PhotoViewAttacher} for {@link PhotoView} to attach.
     */
    public final PhotoViewAttacher attacher;
    /**
     * Pending scale type to be sent to the {@link PhotoViewAttacher}.
     * <p/>
     * PhotoView sets its own ScaleType to {@code
     * MATRIX}, then diverts all calls setScaleType to the
     * {@link PhotoViewAttacher}.
     */
    public ScaleType pendingScaleType;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PhotoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Calls super directly so the override below does not route this to the attacher; the
        // ImageView keeps MATRIX for good, while getScaleType reports the attacher's type instead.
        super.setScaleType(ScaleType.MATRIX);
        attacher = new PhotoViewAttacher(this);
        // The field has no initializer, so a value stored by setScaleType during the superclass
        // constructor survives to this point; it is applied to the newly built attacher and then
        // cleared.
        if (null != pendingScaleType) {
            setScaleType(pendingScaleType);
            pendingScaleType = null;
        }
    }

    public float getMinScale() {
        return attacher.minScale;
    }
    public float getMaxScale() {
        return attacher.maxScale;
    }
    @Override
    public void onDetachedFromWindow() {
        // The attacher is cleaned up before the view's own detach handling runs.
        attacher.cleanup();
        super.onDetachedFromWindow();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // setImageBitmap calls through to this method
        if (null != attacher) {
            // The null guard covers image calls made before the attacher field is assigned, such
            // as those made during the superclass constructor.
            attacher.update();
        }
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        if (null != attacher) {
            attacher.update();
        }
    }

    @Override
    public void setImageURI(Uri uri) {
        super.setImageURI(uri);
        if (null != attacher) {
            attacher.update();
        }
    }

    public RectF getDisplayRect() {
        return attacher.getDisplayRect();
    }

    public float getMidScale() {
        attacher.checkMidScale();
        return  0;
    }

    public float getScale() {
        return attacher.getScale();
    }

    @Override
    public ScaleType getScaleType() {
        return attacher.scaleType;
    }

    public void setAllowParentInterceptOnEdge(boolean allowParentInterceptOnEdge) {
        attacher.allowParentInterceptOnEdge = allowParentInterceptOnEdge;
    }

    public void setMaxScale(float maxScale) {
        // checkZoomLevels sees the pair as it will be after the write, and the field changes only
        // if the check returns normally.
        PhotoViewAttacher.checkZoomLevels(attacher.minScale, maxScale);
        attacher.maxScale = maxScale;
    }

    public void setMinScale(float minScale) {
        // Mirror of setMaxScale: the new minimum is checked against the current maximum before it
        // is stored.
        PhotoViewAttacher.checkZoomLevels(minScale, attacher.maxScale);
        attacher.minScale = minScale;
    }

    public void setMidScale(float midScale) {
        attacher.setMidScale(midScale);
    }

    @Override
    public void setOnLongClickListener(OnLongClickListener l) {
        // The listener is kept by the attacher and never passed to View.setOnLongClickListener, so
        // the view itself registers no long-click listener.
        attacher.onLongClickListener = l;
    }

    public void setOnMatrixChangeListener(PhotoViewAttacher.OnMatrixChangeListener listener) {
        attacher.setOnMatrixChangeListener(listener);
    }

    public void setOnPhotoTapListener(PhotoViewAttacher.OnPhotoTapListener listener) {
        attacher.setOnPhotoTapListener(listener);
    }

    public void setOnViewTapListener(PhotoViewAttacher.OnViewTapListener listener) {
        attacher.setOnViewTapListener(listener);
    }

    @Override
    public void setScaleType(ScaleType scaleType) {
        if (null != attacher) {
            // Before the attacher is built, the type is only held; the constructor replays it once
            // the attacher exists.
            attacher.setScaleType(scaleType);
        } else {
            pendingScaleType = scaleType;
        }
    }

    public void setZoomable(boolean zoomable) {
        attacher.zoomable = zoomable;
        // update() follows the flag write so the new value takes effect without waiting for a new
        // image.
        attacher.update();
    }
}
