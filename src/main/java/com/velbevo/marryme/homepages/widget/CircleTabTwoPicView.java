/*
 * A horizontal row of two Fresco SimpleDraweeView images of equal width with rounded corners, the
 * second 3dp after the first. The five-image grid uses it as its lower row and the four-image grid
 * for both rows. setImageUri loads the first two URIs left to right.
 */
package com.velbevo.marryme.homepages.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;

import app.util.AppUtils;

import java.util.List;

public class CircleTabTwoPicView extends LinearLayout {

    public SimpleDraweeView leftImage;
    public SimpleDraweeView rightImage;
    public LinearLayout.LayoutParams leftParams;
    public LinearLayout.LayoutParams rightParams;

    public CircleTabTwoPicView(Context context) {
        this(context, null);
    }

    public CircleTabTwoPicView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleTabTwoPicView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // These default params hold only until a parent adds the row with its own params, which
        // replaces them.
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        setOrientation(HORIZONTAL);

        leftImage = new SimpleDraweeView(context);
        // Zero width with weight 1 gives each image half the width left after the 3dp gap. For
        // example, a 303dp row leaves 300dp, so each image is 150dp wide.
        leftParams = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT);
        leftParams.weight = 1;
        leftImage.setLayoutParams(leftParams);
        // The 10dp corner radius is set on the drawee hierarchy, so every image loaded later is
        // rounded the same way.
        leftImage.getHierarchy().setRoundingParams(new RoundingParams().setCornersRadius(AppUtils.dpToPx(10)));
        addView(leftImage, leftParams);

        rightImage = new SimpleDraweeView(context);
        rightParams = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT);
        rightParams.weight = 1;
        rightParams.leftMargin = AppUtils.dpToPx(3);
        rightImage.setLayoutParams(rightParams);
        rightImage.getHierarchy().setRoundingParams(new RoundingParams().setCornersRadius(AppUtils.dpToPx(10)));
        addView(rightImage, rightParams);

    }

    public void setImageUri(List<String> images){
        // With fewer than two items nothing loads and the previous images stay. Items after index
        // 1 are ignored.
        if (images == null || images.size() < 2){
            return;
        }
        // Item 0 goes to the left image and item 1 to the right, each passed to loadThumbnail with
        // the value 320.
        AppUtils.loadThumbnail(leftImage, images.get(0), 320);
        AppUtils.loadThumbnail(rightImage, images.get(1), 320);
    }
}
