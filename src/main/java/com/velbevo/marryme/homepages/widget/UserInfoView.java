/*
 * Row showing a user's avatar, name, subtitle and detail text, all inflated in the constructor.
 * Each setter skips its work when the matching child view is missing and returns this, so calls
 * can be chained, for example setName(...).setSubtitle(...).setAvatarUrl(...).
 */
package com.velbevo.marryme.homepages.widget;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.velbevo.marryme.R;

import app.util.AppUtils;

/**
 * 用户头像、昵称的 View
 */

public class UserInfoView extends RelativeLayout {

    public SimpleDraweeView avatarView;
    public TextView nameText;
    public TextView subtitleText;
    public TextView detailText;

    public UserInfoView(Context context) {
        this(context, null);
    }

    public UserInfoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UserInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(2131296376, this, true);
        avatarView = findViewById(R.id.sdv_dynamic_usericon);
        nameText = findViewById(R.id.tv_dynamic_username);
        subtitleText = findViewById(R.id.tv_dynamic_subtitle);
        detailText = findViewById(R.id.tv_enteract_community_weddingtime);
    }

    public UserInfoView setAvatarRightMargin(int rightMargin) {
        if (avatarView != null) {
            // Edits the avatar's existing layout params in place. The cast requires them to be
            // RelativeLayout params, and rightMargin is in pixels.
            RelativeLayout.LayoutParams params = (LayoutParams) avatarView.getLayoutParams();
            params.rightMargin = rightMargin;
        }
        return this;
    }

    public UserInfoView setAvatarClickListener(OnClickListener listener) {
        if (avatarView != null) {
            avatarView.setOnClickListener(listener);
        }
        return this;
    }

    public UserInfoView setAvatarUrl(String url) {
        if (avatarView != null) {
            // Loads the avatar through AppUtils.loadThumbnail with 82 as the last argument.
            AppUtils.loadThumbnail(avatarView, url, 82);
        }
        return this;
    }

    public UserInfoView setNameDrawableVisible(boolean visible) {
        if (nameText != null) {
            if (!visible) {
                // Clearing all four compound drawables also removes any left, top or bottom
                // drawable the name had.
                nameText.setCompoundDrawables(null, null, null, null);
            } else {
                // setCompoundDrawables uses the drawable's own bounds, so an 18 dp square is set
                // first. The drawable goes on the right side of the name, 5 dp from the text.
                final Rect rect = new Rect(0, 0, AppUtils.dpToPx(18), AppUtils.dpToPx(18));
                final Drawable drawable = getResources().getDrawable(2131099790);
                drawable.setBounds(rect);
                nameText.setCompoundDrawables(null, null, drawable, null);
                nameText.setCompoundDrawablePadding(AppUtils.dpToPx(5));
            }
        }
        return this;
    }

    public UserInfoView setName(String name) {
        if (nameText != null) {
            nameText.setText(name);
        }
        return this;
    }

    public UserInfoView setDetail(String detail) {
        if (detailText != null) {
            detailText.setText(detail);
        }
        return this;
    }

    public UserInfoView setSubtitle(String subtitle) {
        if (subtitleText != null) {
            subtitleText.setText(subtitle);
        }
        return this;
    }
}
