/*
 * Top bar with a title and a user avatar. The constructor inflates its content and gives the view
 * a full-width, 45 dp high size. Clicking the avatar opens MyCenterActivity. While attached to a
 * window, the view listens on the event bus for one event id whose first argument supplies a new
 * avatar. Registration in onAttachedToWindow and removal in onDetachedFromWindow stay paired, so
 * events are received only while attached.
 */
package com.velbevo.marryme.homepages.widget;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.velbevo.marryme.R;
import com.velbevo.marryme.login.bean.BaseUserInfo;
import com.velbevo.marryme.usercenter.MyCenterActivity;

import app.util.AppUtils;
import app.common.util.event.EventBus;

/**
 * 首页顶部 Action Bar，包含标题和用户头像
 */
public class HomePageActionView extends RelativeLayout implements View.OnClickListener, EventBus.EventListener {

    public TextView titleView;

    public SimpleDraweeView userIconView;

    public HomePageActionView(Context context) {
        this(context, null);
    }

    public HomePageActionView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomePageActionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(2131296367, this, true);
        // Sets full-width, 45 dp high layout params on the view itself at construction.
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, AppUtils.dpToPx(45)));
        titleView = findViewById(R.id.tv_actionbar_title);
        userIconView = findViewById(R.id.sdv_dynamic_usericon);
        userIconView.setOnClickListener(this);
    }

    public void setTitle(String title) {
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    public void setUserIcon(String iconUrl) {
        if (userIconView != null) {
            // Loads the image through AppUtils.loadThumbnail, passing 56 as the last argument. The
            // null check covers a layout that lacks the icon view.
            AppUtils.loadThumbnail(userIconView, iconUrl, 56);
        }
    }

    public void setUserIconVisibility(int visibility) {
        if (userIconView != null) {
            userIconView.setVisibility(visibility);
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Uses the same event id that onEvent checks. Registering here and unregistering on detach
        // limits delivery to the attached period.
        EventBus.getInstance().register(this, 2131165207);
    }

    @Override
    public void onDetachedFromWindow() {
        // Unregisters before calling super, the reverse of the order used in onAttachedToWindow.
        EventBus.getInstance().unregister(this, 2131165207);
        super.onDetachedFromWindow();
    }

    @Override
    public void onClick(View v) {
        // Only the avatar has this view as its click listener, so the id check matches it. The
        // activity is started from this view's context.
        if (v.getId() == userIconView.getId()) {
            Intent i = new Intent(getContext(), MyCenterActivity.class);
            getContext().startActivity(i);
        }
    }

    @Override
    public void onEvent(int eventId, Object... args) {
        if (eventId == 2131165207) {
            // The first argument must be a BaseUserInfo, or the cast throws. A missing or null
            // argument leaves the avatar unchanged.
            if (args != null && args.length >= 1) {
                BaseUserInfo userInfo = (BaseUserInfo) args[0];
                if (userInfo != null) {
                    setUserIcon(userInfo.getAvatar());
                }
            }
        }
    }
}
