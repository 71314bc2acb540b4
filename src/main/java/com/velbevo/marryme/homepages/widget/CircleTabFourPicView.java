/*
 * Shows four rounded images in a two-by-two grid. It stacks two two-image rows vertically with
 * equal weight and a 3dp gap, and setImageUri gives each row half of a four-item list.
 */
package com.velbevo.marryme.homepages.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import app.util.AppUtils;

import java.util.ArrayList;

public class CircleTabFourPicView extends LinearLayout {

    public CircleTabTwoPicView topPicView;
    public CircleTabTwoPicView bottomPicView;

    public CircleTabFourPicView(Context context) {
        this(context, null);
    }

    public CircleTabFourPicView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleTabFourPicView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);

        topPicView = new CircleTabTwoPicView(context, null);
        // Zero height with weight 1 on both rows gives them equal shares of the height left after
        // the gap.
        LinearLayout.LayoutParams layoutParams1 = new LayoutParams(LayoutParams.MATCH_PARENT, 0);
        layoutParams1.weight = 1;
        addView(topPicView, layoutParams1);
        bottomPicView = new CircleTabTwoPicView(context, null);
        LinearLayout.LayoutParams layoutParams2 = new LayoutParams(LayoutParams.MATCH_PARENT, 0);
        layoutParams2.weight = 1;
        layoutParams2.topMargin = AppUtils.dpToPx(3);
        addView(bottomPicView, layoutParams2);
    }

    public void setImageUri(ArrayList<String> images){
        // With fewer than four items nothing loads. Otherwise items 0 and 1 fill the top row,
        // items 2 and 3 the bottom row, and any later items are ignored.
        if (images == null || images.size() < 4){
            return;
        }
        topPicView.setImageUri(images.subList(0, 2));
        bottomPicView.setImageUri(images.subList(2, 4));
    }
}
