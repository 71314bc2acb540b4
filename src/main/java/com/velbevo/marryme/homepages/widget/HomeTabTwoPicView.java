/*
 * Shows the first two image links of a list in two thumbnail views inflated in the constructor.
 */
package com.velbevo.marryme.homepages.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.velbevo.marryme.R;

import app.util.AppUtils;

import java.util.ArrayList;

/**
 * 列表 Item 中用于显示 2张图片
 */

public class HomeTabTwoPicView extends LinearLayout {

    public SimpleDraweeView imageView1, imageView2;

    public HomeTabTwoPicView(Context context) {
        this(context, null);
    }

    public HomeTabTwoPicView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeTabTwoPicView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(2131296375, this, true);
        imageView1 = findViewById(R.id.sdv_home_tab_company_1);
        imageView2 = findViewById(R.id.sdv_home_tab_company_2);
    }

    public void setImage(ArrayList<String> imageFullLinks) {
        // A null list or one with fewer than two links leaves both views as they were. Extra links
        // are ignored, and both images are loaded with 320 as the last argument to
        // AppUtils.loadThumbnail.
        if (imageFullLinks != null && imageFullLinks.size() >= 2) {
            AppUtils.loadThumbnail(imageView1, imageFullLinks.get(0), 320);
            AppUtils.loadThumbnail(imageView2, imageFullLinks.get(1), 320);
        }
    }
}
