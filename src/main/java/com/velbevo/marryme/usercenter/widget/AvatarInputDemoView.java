package com.velbevo.marryme.usercenter.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.velbevo.marryme.R;

public class AvatarInputDemoView extends RelativeLayout {

    public SimpleDraweeView avatarView;
    public TextView tipsImageView;
    public TextView tipsTextView;

    public int tipsImageResId;
    public String tipsText;
    public int iconResId;


    public AvatarInputDemoView(Context context) {
        this(context, null, 0);
    }

    public AvatarInputDemoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AvatarInputDemoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(2131296371, this, true);
        avatarView = (SimpleDraweeView) findViewById(R.id.avater_img);
        tipsImageView = (TextView) findViewById(R.id.demo_img);
        tipsTextView = (TextView) findViewById(R.id.demo_txt);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AvatarInputDemoView);
        // -1 stands for an attribute that was not given, and onAttachedToWindow skips any id that
        // is not positive.
        iconResId = a.getResourceId(0, -1);
        tipsImageResId = a.getResourceId(1, -1);
        tipsText = a.getString(2);
        a.recycle();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (iconResId > 0) {
            setIconRes(iconResId);
        }

        if (tipsImageResId > 0) {
            setTipsImgRes(tipsImageResId);
        }

        // Unlike the two ids, the text is applied even when the attribute is absent. A null value
        // therefore clears any text set earlier through setTipsTxt, and it does so on every
        // attach.
        setTipsTxt(tipsText);
    }

    public void setIconRes(int resId) {
        String resStr = "res://app.example/" + resId;
        avatarView.setImageURI(resStr);
    }

    public void setIconUri(Uri uri) {
        avatarView.setImageURI(uri);
    }

    public void setTipsImgRes(int resId) {
        tipsImageView.setBackgroundResource(resId);
    }

    public void setTipsTxt(String txt) {
        tipsTextView.setText(txt);
    }
}
