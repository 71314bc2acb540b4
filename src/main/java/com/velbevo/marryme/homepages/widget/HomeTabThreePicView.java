/*
 * Shows the first three image links of a list in three thumbnail views. A "+N" label counts any
 * links beyond three. The label can take a click listener through setOnMoreClickListener.
 */
package com.velbevo.marryme.homepages.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.velbevo.marryme.R;

import app.util.AppUtils;

import java.util.ArrayList;

/**
 * 列表 Item 中用于显示 3张图片
 */

public class HomeTabThreePicView extends RelativeLayout {

    public SimpleDraweeView imageView1;
    public SimpleDraweeView imageView2;
    public SimpleDraweeView imageView3;

    public TextView moreText;

    public HomeTabThreePicView(Context context) {
        this(context, null);
    }

    public HomeTabThreePicView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeTabThreePicView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(2131296374, this, true);
        imageView1 = findViewById(R.id.sdv_home_tab_company_1);
        imageView2 = findViewById(R.id.sdv_home_tab_dish_2);
        imageView3 = findViewById(R.id.sdv_home_tab_dish_3);

        moreText = findViewById(R.id.tv_dish_more);
    }

    public void setImage(ArrayList<String> imageFullLinks) {
        // With a null list or fewer than three links, the method returns without touching any
        // view, so images and the label from an earlier call stay in place.
        if (imageFullLinks != null && imageFullLinks.size() >= 3) {
            // The label is hidden first and shown again only when extra links exist. For example,
            // five links give "+2", while exactly three leave it hidden.
            moreText.setVisibility(GONE);
            if (imageFullLinks.size() - 3 > 0) {
                moreText.setVisibility(VISIBLE);
                moreText.setText("+" + (imageFullLinks.size() - 3));
            }
            // The first image is loaded with 428 and the other two with 210 as the last argument
            // to AppUtils.loadThumbnail. Links past the third are counted but never loaded.
            AppUtils.loadThumbnail(imageView1, imageFullLinks.get(0), 428);
            AppUtils.loadThumbnail(imageView2, imageFullLinks.get(1), 210);
            AppUtils.loadThumbnail(imageView3, imageFullLinks.get(2), 210);
        }
    }

    public void setOnMoreClickListener(OnClickListener onClickListener) {
        moreText.setOnClickListener(onClickListener);
    }
}
