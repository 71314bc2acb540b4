/*
 * Shows a launch image and then moves on to MainActivity. onCreate starts location lookup,
 * registers with the WeChat API and chooses a layout. A relaunch within five minutes of the stored
 * start time shows one full-screen image with no countdown. Otherwise it stores the time, picks an
 * image by screen aspect and adds a tappable countdown label. On both paths it sends one delayed
 * message to SplashHandler carrying the countdown value.
 */
package com.velbevo.marryme;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.velbevo.marryme.base.MeetuBaseActivity;

import app.callback.SkipClickListener;
import app.callback.SplashHandler;
import app.chat.media.LocationHelper;
import app.common.util.PreferenceHelper;
import app.util.AppUtils;

public class SplashActivity extends MeetuBaseActivity {

    /**
     * Bound to the main looper, so its messages are handled on the UI thread.
     */
    public Handler handler = new SplashHandler(this, Looper.getMainLooper());
    /**
     * Seconds shown on the label: 6 on the countdown path, 0 after a quick relaunch.
     */
    public int countdown = 6;
    public TextView countdownView;
    public SimpleDraweeView imageView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setStatusBarStyle(2);

        LocationHelper.startLocating(this);
        WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID").registerApp("YOUR_WECHAT_APP_ID");

        this.imageView = new SimpleDraweeView(this);
        FrameLayout.LayoutParams imageParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        imageParams.gravity = Gravity.CENTER;
        ((ViewGroup) findViewById(android.R.id.content)).addView(this.imageView, imageParams);

        // A missing timestamp reads as 0, so the first launch always takes the countdown path.
        long lastStartTime = PreferenceHelper.getLong(this, PreferenceHelper.KEY_LAST_START_TIME, 0);
        long current = System.currentTimeMillis();
        // Started again within five minutes: full-screen image without countdown
        if (current - lastStartTime < 5 * 60 * 1000) {
            this.countdown = 0;
            AppUtils.loadThumbnail(this.imageView,
                    new StringBuilder("res://").append(getPackageName()).append("/").append(R.drawable.app_launching_fullscreen_16x9).toString(),
                    AppUtils.getScreenHeight(this));
        } else {
            // The timestamp is written only on this path, so a quick relaunch does not extend the
            // window: launches at 0, 4 and 6 minutes give countdown, no countdown, countdown.
            PreferenceHelper.putLong(this, PreferenceHelper.KEY_LAST_START_TIME, System.currentTimeMillis());
            // Height in ninths of the width, floored: 1920x1080 gives 16 and 2160x1080 gives 18,
            // while 2340x1080 gives 19.5, floored to 19, which falls back to the full-screen
            // image.
            float ratio = AppUtils.getScreenHeight(this) * 9f / AppUtils.getScreenWidth(this);
            int flooredRatio = (int) Math.floor(ratio);
            int imageResId;
            if (flooredRatio == 16) {
                imageResId = R.drawable.app_launching_16x9;
            } else if (flooredRatio == 17) {
                imageResId = R.drawable.app_launching_17x9;
            } else if (flooredRatio == 18) {
                imageResId = R.drawable.app_launching_18x9;
            } else {
                imageResId = R.drawable.app_launching_fullscreen_16x9;
            }
            AppUtils.loadThumbnail(this.imageView,
                    new StringBuilder("res://").append(getPackageName()).append("/").append(imageResId).toString(),
                    AppUtils.getScreenHeight(this));
            this.countdownView = new TextView(this);
            this.countdownView.setGravity(Gravity.CENTER);
            this.countdownView.setTextSize(13);
            this.countdownView.setText(String.format(getResources().getString(R.string.format_countdown), this.countdown + ""));
            this.countdownView.setBackgroundResource(R.drawable.shape_semi_tran_dialog_bg);
            // A 60 by 20 dp label pinned top right, 40 dp down and 15 dp in from the edge.
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(AppUtils.dpToPx(60f), AppUtils.dpToPx(20f));
            layoutParams.gravity = Gravity.RIGHT;
            layoutParams.topMargin = AppUtils.dpToPx(40f);
            layoutParams.rightMargin = AppUtils.dpToPx(15f);
            ((ViewGroup) findViewById(android.R.id.content)).addView(this.countdownView, layoutParams);
            this.countdownView.setOnClickListener(new SkipClickListener(this));
            this.countdown = 6;
        }

        // One message with what 1 carries the starting countdown (0 or 6) and arrives after 1000
        // ms on both paths.
        Message message = this.handler.obtainMessage();
        message.what = 1;
        message.arg1 = this.countdown;
        this.handler.sendMessageDelayed(message, 1000);

        AppUtils.fetchSystemConfig(true);
    }

    public static void navigateToMain(SplashActivity activity) {
        activity.goToMainActivity();
    }

    /**
     * Returns null after a quick relaunch, because the label is created only on the countdown
     * path.
     */
    public static TextView getCountdownView(SplashActivity activity) {
        return activity.countdownView;
    }

    public static Handler getHandler(SplashActivity activity) {
        return activity.handler;
    }

    /**
     * Finishing the splash keeps it out of the back stack, so pressing back in MainActivity does
     * not return here.
     */
    public final void goToMainActivity() {
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
}
