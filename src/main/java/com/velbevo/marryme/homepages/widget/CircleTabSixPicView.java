/*
 * Shows six rounded images in two rows of three. It stacks two three-image rows vertically with
 * equal weight and a 3dp gap, and setImageUri gives each row half of a six-item list.
 */
package com.velbevo.marryme.homepages.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import app.util.AppUtils;

import java.util.ArrayList;

public class CircleTabSixPicView extends LinearLayout {

    public CircleTabThreePicView topPicView;
    public CircleTabThreePicView bottomPicView;

    public CircleTabSixPicView(Context context) {
        this(context, null);
    }

    public CircleTabSixPicView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleTabSixPicView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);

        topPicView = new CircleTabThreePicView(context, null);
        // Zero height with weight 1 on both rows gives them equal shares of the height left after
        // the gap.
        LinearLayout.LayoutParams layoutParams1 = new LayoutParams(LayoutParams.MATCH_PARENT, 0);
        layoutParams1.weight = 1;
        addView(topPicView, layoutParams1);
        bottomPicView = new CircleTabThreePicView(context, null);
        LinearLayout.LayoutParams layoutParams2 = new LayoutParams(LayoutParams.MATCH_PARENT, 0);
        layoutParams2.weight = 1;
        layoutParams2.topMargin = AppUtils.dpToPx(3);
        addView(bottomPicView, layoutParams2);
    }

    public void setImageUri(ArrayList<String> images){
        // With fewer than six items nothing loads. Otherwise items 0 to 2 fill the top row, items
        // 3 to 5 the bottom row, and any later items are ignored.
        if (images == null || images.size() < 6){
            return;
        }
        topPicView.setImageUri(images.subList(0, 3));
        bottomPicView.setImageUri(images.subList(3, 6));
    }
}
