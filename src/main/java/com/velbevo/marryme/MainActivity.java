/*
 * Hosts the home screen: a ViewPager of four tabs, with an action bar view on top and a bottom bar
 * view below, and decides at launch whether the user must log in. onCreate binds the three views,
 * then sends a logged-out user to the login splash, or fetches a logged-in user's profile and
 * posts the chat login event. It then schedules two init tasks, at 300 ms and 1000 ms. The
 * fragment list starts empty and MainPagerAdapter reads it, so addFragments must fill it before
 * the adapter is used.
 */
package com.velbevo.marryme;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.Window;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.PagerAdapter;

import com.igexin.sdk.PushManager;
import com.velbevo.marryme.base.MeetuBaseActivity;
import com.velbevo.marryme.homepages.widget.HomePageActionView;
import com.velbevo.marryme.homepages.widget.HomePageBottomView;
import com.velbevo.marryme.login.LoginInputPhoneNumActivity;
import com.velbevo.marryme.login.LoginSplashActivity;

import app.callback.MainInitTask;
import app.callback.PushInitTask;
import app.chat.media.ActivityStack;
import app.chat.media.UserSession;
import app.common.util.PermissionRequester;
import app.common.util.ToastHelper;
import app.common.util.event.EventBus;
import app.home.fragments.ConversationFragment;
import app.home.fragments.HomeFragment;
import app.home.fragments.HotUserFragment;
import app.home.fragments.MatchCountFragment;
import app.util.AppUtils;

import java.util.ArrayList;

public class MainActivity extends MeetuBaseActivity implements EventBus.EventListener {

    public PagerAdapter pagerAdapter;
    public ViewPager viewPager;
    public HomePageBottomView bottomView;
    public HomePageActionView actionView;
    /**
     * Pages in tab order once addFragments runs; MainPagerAdapter serves these exact instances, so
     * positions 0 to 3 follow the add order.
     */
    public ArrayList<Fragment> fragments = new ArrayList<>();
    /**
     * Time of the last back press that did not exit; starting at zero puts the first press far
     * outside the 2000 ms window.
     */
    public long lastBackPressTime = 0l;

    @Override
    public void setWindowBackground(Window window) {
        window.setBackgroundDrawableResource(R.color.app_background);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().setStatusBarColor(Color.WHITE);
        }
        setContentView(R.layout.activity_main);
        this.viewPager = findViewById(R.id.vp_home);
        this.actionView = findViewById(R.id.v_home_page_action);
        this.bottomView = findViewById(R.id.v_home_page_bottom_view);

        // ActivityStack's current activity is the last one resumed, as set by the application's
        // lifecycle tracker, so no login splash is opened while the phone-number entry screen is
        // showing.
        if (!UserSession.Holder.INSTANCE.isLoggedIn()) {
            if (!(ActivityStack.INSTANCE.getCurrent() instanceof LoginInputPhoneNumActivity)) {
                startActivity(new Intent(this, LoginSplashActivity.class));
            }
        } else {
            AppUtils.fetchMyInfo();
            EventBus.getInstance().post(R.id.chat_login_event);
        }

        // Both tasks run on the main looper after onCreate returns, MainInitTask first.
        new Handler().postDelayed(new MainInitTask(this), 300);
        new Handler().postDelayed(new PushInitTask(this), 1000);

        // Paired with the unregister in onDestroy; onEvent handles this id.
        EventBus.getInstance().register(this, R.id.client_id_obtained);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        EventBus.getInstance().unregister(this, R.id.client_id_obtained);
        System.exit(0);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back is consumed here, so the default finish never runs. A second press within 2000 ms
        // closes the tracked activities; otherwise the press time is stored and a hint toast is
        // shown. Example: presses at 10,000 and 11,500 ms differ by 1,500, so the second one
        // exits. Presses at 10,000 and 12,500 ms differ by 2,500, so the second one shows the
        // toast again and becomes the new reference time.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            long current = System.currentTimeMillis();
            if ((current - this.lastBackPressTime) < 2000) {
                ToastHelper.cancelToast();
                ActivityStack.finishAll();
            } else {
                this.lastBackPressTime = System.currentTimeMillis();
                ToastHelper.showToast(this, getResources().getString(R.string.press_back_to_exit));
            }

            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onEvent(int eventType, Object... params) {
        switch (eventType) {
            case R.id.client_id_obtained:
                // The client ID is read back from the push SDK rather than taken from params;
                // other event ids are ignored.
                AppUtils.pushToUser(PushManager.getInstance().getClientid(this));
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the request code and grant results are forwarded; the permission names are not
        // passed on.
        PermissionRequester.onRequestPermissionsResult(requestCode, grantResults);
    }

    public static void showDefaultTitle(MainActivity activity) {
        activity.actionView.setTitle(activity.getResources().getString(R.string.tab_title_1));
    }

    /**
     * Run once before the adapter is used; a second call appends four more instances and getCount
     * would report eight.
     */
    public static void addFragments(MainActivity activity) {
        activity.fragments.add(new HotUserFragment());
        activity.fragments.add(new HomeFragment());
        activity.fragments.add(new ConversationFragment());
        activity.fragments.add(new MatchCountFragment());
    }

    public static PagerAdapter setPagerAdapter(MainActivity activity, PagerAdapter adapter) {
        activity.pagerAdapter = adapter;
        return adapter;
    }

    public static PagerAdapter getPagerAdapter(MainActivity activity) {
        return activity.pagerAdapter;
    }

    public static ViewPager getViewPager(MainActivity activity) {
        return activity.viewPager;
    }

    public static HomePageBottomView getBottomView(MainActivity activity) {
        return activity.bottomView;
    }

    public static HomePageActionView getActionView(MainActivity activity) {
        return activity.actionView;
    }

    /**
     * Returns the field itself, so changes made by callers are seen by the adapter.
     */
    public static ArrayList getFragments(MainActivity activity) {
        return activity.fragments;
    }

    /**
     * An inner class, so each instance needs an enclosing MainActivity. It reads that activity's
     * fragment list on every call, and getItem needs a position below the list's size.
     */
    public class MainPagerAdapter extends FragmentPagerAdapter {

        public MainPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public int getCount() {
            return getFragments(MainActivity.this).size();
        }

        @Override
        public Fragment getItem(int position) {
            return MainActivity.this.fragments.get(position);
        }
    }
}
