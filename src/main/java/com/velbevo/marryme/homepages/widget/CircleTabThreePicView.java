/*
 * A horizontal row of three Fresco SimpleDraweeView images of equal width with rounded corners.
 * Each image has zero width and weight 1, the second and third sit 3dp after the one before, and
 * every corner has a 10dp radius. The LayoutParams objects are kept in public fields so callers
 * can change the sizes or margins later. The five- and six-image grids use this row, and
 * setImageUri loads the first three URIs left to right.
 */
package com.velbevo.marryme.homepages.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;

import app.util.AppUtils;

import java.util.List;

public class CircleTabThreePicView extends LinearLayout {

    public SimpleDraweeView leftImage;
    public SimpleDraweeView middleImage;
    public SimpleDraweeView rightImage;
    public LinearLayout.LayoutParams leftParams;
    public LinearLayout.LayoutParams middleParams;
    public LinearLayout.LayoutParams rightParams;

    public CircleTabThreePicView(Context context) {
        this(context, null);
    }

    public CircleTabThreePicView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleTabThreePicView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // These default params hold only until a parent adds the row with its own params, as the
        // grid views do, which replaces them.
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        setOrientation(HORIZONTAL);

        leftImage = new SimpleDraweeView(context);
        // Zero width with weight 1 gives each image a third of the width left after the two 3dp
        // margins. For example, a 306dp row leaves 300dp, so each image is 100dp wide. The height
        // follows the row.
        leftParams = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT);
        leftParams.weight = 1;
        leftImage.setLayoutParams(leftParams);
        // The corner radius is set on the drawee hierarchy, so it applies to any image loaded
        // later and not only the first.
        leftImage.getHierarchy().setRoundingParams(new RoundingParams().setCornersRadius(AppUtils.dpToPx(10)));
        addView(leftImage, leftParams);

        middleImage = new SimpleDraweeView(context);
        middleParams = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT);
        middleParams.weight = 1;
        // The gap goes on the left of the second and third images only, so the row has no outer
        // margin.
        middleParams.leftMargin = AppUtils.dpToPx(3);
        middleImage.setLayoutParams(middleParams);
        middleImage.getHierarchy().setRoundingParams(new RoundingParams().setCornersRadius(AppUtils.dpToPx(10)));
        addView(middleImage, middleParams);

        rightImage = new SimpleDraweeView(context);
        rightParams = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT);
        rightParams.weight = 1;
        rightParams.leftMargin = AppUtils.dpToPx(3);
        rightImage.setLayoutParams(rightParams);
        rightImage.getHierarchy().setRoundingParams(new RoundingParams().setCornersRadius(AppUtils.dpToPx(10)));
        addView(rightImage, rightParams);
    }

    /**
     * With fewer than three images nothing is loaded and the previous images stay; extra items are
     * ignored. Three-image rows pass 210 to AppUtils.loadThumbnail where two-image rows pass 320.
     */
    public void setImageUri(List<String> images){
        if (images == null || images.size() < 3){
            return;
        }
        // Items 0, 1 and 2 map to the left, middle and right images in that order.
        AppUtils.loadThumbnail(leftImage, images.get(0), 210);
        AppUtils.loadThumbnail(middleImage, images.get(1), 210);
        AppUtils.loadThumbnail(rightImage, images.get(2), 210);
    }
}
