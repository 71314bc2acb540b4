/*
 * Wraps a drawee image and a progress overlay in a frame. Every constructor calls initView, which
 * inflates the children and reads the rounding and placeholder attributes into the public fields.
 * onFinishInflate then turns those fields into the drawee's rounding and placeholder. showProgress
 * and hideProgress toggle the overlay, and both setImageUri overloads pass loading to
 * AppUtils.loadThumbnail, skipping null or empty input.
 */
package com.velbevo.marryme.usercenter.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.velbevo.marryme.R;

import app.util.AppUtils;
import app.widget.ProgressDraweeClickListener;

public class ProgressDraweeView extends FrameLayout {

    public SimpleDraweeView imageView;
    public FrameLayout progressLayout;

    ///>圆角参数
    public boolean circleMode;
    public float cornerRadius;
    public float topLeftRadius;
    public float topRightRadius;
    public float bottomRightRadius;
    public float bottomLeftRadius;
    /**
     * -1 means no placeholder, and only positive ids are applied.
     */
    public int placeholderResId = -1;

    public ProgressDraweeView(Context context) {
        super(context);
        initView(context, null);
    }

    public ProgressDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public ProgressDraweeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    public void hideProgress() {
        if (null != progressLayout) {
            progressLayout.setVisibility(GONE);
        }
    }

    public final void initView(Context context, AttributeSet attrs) {
        inflate(context, 2131296373, this);
        imageView = (SimpleDraweeView) findViewById(R.id.drawee_view);
        progressLayout = (FrameLayout) findViewById(R.id.progress_layout);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ProgressDraweeView);
        circleMode = ta.getBoolean(6, false);
        cornerRadius = ta.getDimension(1, 0);
        topLeftRadius = ta.getDimension(3, 0);
        topRightRadius = ta.getDimension(2, 0);
        bottomRightRadius = ta.getDimension(5, 0);
        bottomLeftRadius = ta.getDimension(4, 0);
        placeholderResId = ta.getResourceId(0, -1);
        ta.recycle();

        // Clicks on the overlay go to a listener that is given this view.
        progressLayout.setOnClickListener(new ProgressDraweeClickListener(this));
    }

    public void showProgress() {
        if (null != progressLayout) {
            progressLayout.setVisibility(VISIBLE);
        }
    }

    /**
     * This runs after the view is inflated from XML. Changes made to the rounding fields in code
     * afterwards do not reach the drawee.
     */
    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        RoundingParams params;
        // Circle mode overrides every radius. Otherwise a positive cornerRadius rounds all four
        // corners alike; for example, 8 with topLeftRadius 20 still gives 8 on every corner. Only
        // when cornerRadius is 0 are the four per-corner radii used, and all zeros give square
        // corners.
        if (circleMode) {
            params = RoundingParams.asCircle();
            params.setRoundAsCircle(true);
        } else {
            if (cornerRadius > 0) {
                params = RoundingParams.fromCornersRadius(cornerRadius);
            } else {
                params = RoundingParams.fromCornersRadii(topLeftRadius, topRightRadius, bottomRightRadius, bottomLeftRadius);
            }
        }
        imageView.getHierarchy().setRoundingParams(params);
        if (placeholderResId > 0) {
            imageView.getHierarchy().setPlaceholderImage(placeholderResId);
        }
    }

    public void setImageUri(Uri uri, int size) {
        // A null uri is ignored and the current image stays.
        if (null != imageView && null != uri) {
            AppUtils.loadThumbnail(imageView, uri, size);
        }
    }

    public void setImageUri(String uri, int size) {
        if (null != imageView && !TextUtils.isEmpty(uri)) {
            AppUtils.loadThumbnail(imageView, uri, size);
        }
    }

    public void setOnIconClickListener(OnClickListener listener) {
        if (imageView != null) {
            imageView.setOnClickListener(listener);
        }
    }
}
