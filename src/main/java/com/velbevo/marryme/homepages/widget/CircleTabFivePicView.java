/*
 * Shows five rounded images as a vertical LinearLayout with a three-image row above a two-image
 * row. setImageUri splits one list between the two rows.
 */
package com.velbevo.marryme.homepages.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import app.util.AppUtils;

import java.util.ArrayList;

public class CircleTabFivePicView extends LinearLayout {

    public CircleTabThreePicView threePicView;
    public CircleTabTwoPicView twoPicView;

    public CircleTabFivePicView(Context context) {
        this(context, null);
    }

    public CircleTabFivePicView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleTabFivePicView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        threePicView = new CircleTabThreePicView(context, null);
        // Zero height with weight 1 on both rows splits the height left after the 3dp gap equally
        // between them.
        LinearLayout.LayoutParams layoutParams1 = new LayoutParams(LayoutParams.MATCH_PARENT, 0);
        layoutParams1.weight = 1;
        addView(threePicView, layoutParams1);
        twoPicView = new CircleTabTwoPicView(context, null);
        LinearLayout.LayoutParams layoutParams2 = new LayoutParams(LayoutParams.MATCH_PARENT, 0);
        layoutParams2.weight = 1;
        layoutParams2.topMargin = AppUtils.dpToPx(3);
        addView(twoPicView, layoutParams2);
    }

    public void setImageUri(ArrayList<String> images){
        // With fewer than five items nothing loads and the old images stay. With seven items,
        // indexes 0 to 2 go to the top row, 3 and 4 to the bottom row, and 5 and 6 are dropped.
        if (images == null || images.size() < 5){
            return;
        }
        threePicView.setImageUri(images.subList(0, 3));
        twoPicView.setImageUri(images.subList(3, 5));
    }

    /**
     * Replaces the lower row's params completely, so the caller's params also drop its weight and
     * 3dp top margin unless they set them again.
     */
    public void setBottomLayoutParams(LayoutParams layoutParams) {
        twoPicView.setLayoutParams(layoutParams);
    }
}
