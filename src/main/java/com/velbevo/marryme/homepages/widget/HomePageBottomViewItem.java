/*
 * One tab of the bottom bar, made of an icon, a title and a small tip dot. All three are inflated
 * in the constructor and changed only through the setters below, which take resource ids or text.
 */
package com.velbevo.marryme.homepages.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velbevo.marryme.R;

/**
 * 底部 Bar item 布局
 * 包括 icon、文字和提示小红点
 */
public class HomePageBottomViewItem extends RelativeLayout {

    public ImageView iconView;
    public TextView titleView;
    public View tipsPointView;

    public HomePageBottomViewItem(Context context) {
        this(context, null);
    }

    public HomePageBottomViewItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomePageBottomViewItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(2131296369, this, true);
        iconView = findViewById(R.id.iv_bottom_icon);
        titleView = findViewById(R.id.tv_bottom_title);
        tipsPointView = findViewById(R.id.tv_new_session_point);
        setGravity(Gravity.CENTER);
    }

    // 提示小红点显示隐藏
    public void setTipsPointViewVisibi(int visibi) {
        // Skips setVisibility when the dot is already in the requested state.
        if (tipsPointView.getVisibility() == visibi) {
            return;
        }
        tipsPointView.setVisibility(visibi);
    }

    public void setIcon(int resId) {
        iconView.setImageResource(resId);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setTitleColor(int resId) {
        // resId is a color resource id resolved through the view's resources, not a color value.
        // Passing a raw ARGB int here fails the resource lookup.
        titleView.setTextColor(getResources().getColor(resId));
    }
}
