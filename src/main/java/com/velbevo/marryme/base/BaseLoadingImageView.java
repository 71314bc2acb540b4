/*
 * Frame that stacks a drawee image view, which fills the frame, under a centred 38dp progress
 * spinner. The spinner stays hidden until showLoading, so callers toggle it around their own
 * loads. setImageUri passes the URI to AppUtils.loadThumbnail and then sets it directly on the
 * view. Both rounding methods replace the view's hierarchy with a fresh default one that carries
 * the requested corners.
 */
package com.velbevo.marryme.base;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;

import app.util.AppUtils;

public class BaseLoadingImageView extends FrameLayout {

    public SimpleDraweeView imageView;
    public ProgressBar progressBar;

    public BaseLoadingImageView(Context context) {
        this(context, null, 0);
    }

    public BaseLoadingImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseLoadingImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        imageView = new SimpleDraweeView(context);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        addView(imageView, params);

        progressBar = new ProgressBar(context);
        params = new LayoutParams(AppUtils.dpToPx(38.0F), AppUtils.dpToPx(38.0F));
        params.gravity = Gravity.CENTER;
        // The spinner is added after the image, so it is drawn above it.
        addView(progressBar, params);
        progressBar.setVisibility(GONE);
    }

    public void showLoading() {
        progressBar.setVisibility(VISIBLE);
    }

    public void hideLoading() {
        progressBar.setVisibility(GONE);
    }

    public void setImageUri(Uri uri, int thumbSizePx) {
        // uri must not be null, because toString is called on it first.
        AppUtils.loadThumbnail(imageView, uri.toString(), thumbSizePx);
        imageView.setImageURI(uri);
    }

    public void setRoundAsCircle() {
        RoundingParams cornersRadii = new RoundingParams();
        cornersRadii.setRoundAsCircle(true);
        // A new default hierarchy is built on each call, so any earlier rounding or placeholder on
        // the view is replaced, not merged.
        GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder(getResources()).build();
        hierarchy.setRoundingParams(cornersRadii);
        imageView.setHierarchy(hierarchy);
    }

    public void setRoundRadii(float leftTop, float leftBottom, float rightTop, float rightBottom) {
        RoundingParams cornersRadii = new RoundingParams();
        // The arguments come in left-top, left-bottom, right-top, right-bottom order, while
        // RoundingParams takes them clockwise from the top left. setRoundRadii(1, 2, 3, 4)
        // therefore passes 1, 3, 4, 2.
        cornersRadii.setCornersRadii(leftTop, rightTop, rightBottom, leftBottom);
        GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder(getResources()).build();
        hierarchy.setRoundingParams(cornersRadii);
        imageView.setHierarchy(hierarchy);
    }
}
