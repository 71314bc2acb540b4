/*
 * Bottom navigation bar with four tabs tied to a ViewPager. Tab clicks move the pager to pages 0
 * to 3, and pager page changes go through pageChangeListener, a HomePageBottomPageListener built
 * with this view. setItemStatus records the selected index and swaps each tab's icon and title
 * color ids, giving the chosen tab ids that no other tab gets in that state. While attached, two
 * event-bus ids make the third tab's tip dot appear unless that tab is selected, and selecting it
 * hides the dot again. setViewPager must be called before any tab click.
 */
package com.velbevo.marryme.homepages.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.velbevo.marryme.R;

import app.common.util.event.EventBus;
import app.homepage.listener.HomePageBottomPageListener;

/**
 * 主页面底部 Navigation Bar
 */
public class HomePageBottomView extends LinearLayout implements View.OnClickListener, EventBus.EventListener {

    public HomePageBottomViewItem firstTab;
    public HomePageBottomViewItem secondTab;
    public HomePageBottomViewItem thirdTab;
    public HomePageBottomViewItem fourthTab;

    public ViewPager viewPager;

    public HomePageBottomView(Context context) {
        this(context, null);
    }

    public HomePageBottomView(Context context, AttributeSet attrs) {
        this(context,attrs, 0);
    }

    public HomePageBottomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflates the bar's content into this view, then gives each tab its starting icon and
        // title. The starting icon ids are the ones setItemStatus gives to tabs that are not at
        // the selected index.
        LayoutInflater.from(context).inflate(2131296368, this, true);
        firstTab = findViewById(R.id.bottom_first_tab);
        secondTab = findViewById(R.id.bottom_second_tab);
        thirdTab = findViewById(R.id.bottom_third_tab);
        fourthTab = findViewById(R.id.bottom_fourth_tab);

        firstTab.setIcon(2131099776);
        firstTab.setTitle(getResources().getString(2131427448));
        secondTab.setIcon(2131099783);
        secondTab.setTitle(getResources().getString(2131427400));
        thirdTab.setIcon(2131099785);
        thirdTab.setTitle(getResources().getString(2131427481));
        fourthTab.setIcon(2131099780);
        fourthTab.setTitle(getResources().getString(2131427477));

        firstTab.setOnClickListener(this);
        secondTab.setOnClickListener(this);
        thirdTab.setOnClickListener(this);
        fourthTab.setOnClickListener(this);
    }

    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        if (this.viewPager != null) {
            this.viewPager.addOnPageChangeListener(pageChangeListener);
            // addOnPageChangeListener does not report the page already showing, so
            // onPageSelected(0) is called by hand to start the bar at page 0.
            pageChangeListener.onPageSelected(0);
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Both ids are handled the same way in onEvent, and each registration has a matching
        // unregister in onDetachedFromWindow.
        EventBus.getInstance().register(this, 2131165209);
        EventBus.getInstance().register(this, 2131165208);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getInstance().unregister(this, 2131165209);
        EventBus.getInstance().unregister(this, 2131165208);
    }

    @Override
    public void onEvent(int eventId, Object... args) {
        // 未选中第三个 tab 时显示提示小红点
        if (eventId == 2131165209 || eventId == 2131165208) {
            // selectedIndex starts at -1, so an event that arrives before any selection also shows
            // the dot.
            if (selectedIndex != 2 && thirdTab != null) {
                thirdTab.setTipsPointViewVisibi(View.VISIBLE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        // Each tab maps to a fixed pager index. viewPager must already be set through
        // setViewPager.
        if (viewId == firstTab.getId()) {
            viewPager.setCurrentItem(0);
        } else if (viewId == secondTab.getId()) {
            viewPager.setCurrentItem(1);
        } else if (viewId == thirdTab.getId()) {
            viewPager.setCurrentItem(2);
        } else if (viewId == fourthTab.getId()) {
            viewPager.setCurrentItem(3);
        }
    }

    /**
     * Index last passed to setItemStatus, or -1 before the first call. onEvent reads it to decide
     * whether to show the tip dot.
     */
    public int selectedIndex = -1;
    /**
     * 更改 Bar 中的文字颜色和图标
     * @param index 当前选中的tab的下标，下标从0开始
     */
    public static void applyItemStatus(final HomePageBottomView target, final int index) {
        // Static entry point that lets code outside this class reach the private setItemStatus.
        target.setItemStatus(index);
    }

    private void setItemStatus(int index) {
        // Stored before the range checks, so an index outside 0 to 3 is recorded but leaves icons
        // and colors unchanged.
        this.selectedIndex = index;
        // In each branch the tab at index gets its own icon id and color 2130968625, while the
        // others get their constructor icons and color 2130968627. Branches 0 and 1 set only the
        // first two colors and fall through to the last two lines. Branches 2 and 3 set all four
        // colors and return early.
        if (index == 0) {
            firstTab.setIcon(2131099777);
            secondTab.setIcon(2131099783);
            thirdTab.setIcon(2131099785);
            fourthTab.setIcon(2131099780);
            firstTab.setTitleColor(2130968625);
            secondTab.setTitleColor(2130968627);
        } else if (index == 1) {
            firstTab.setIcon(2131099776);
            secondTab.setIcon(2131099784);
            thirdTab.setIcon(2131099785);
            fourthTab.setIcon(2131099780);
            firstTab.setTitleColor(2130968627);
            secondTab.setTitleColor(2130968625);
        } else if (index == 2 ) {
            firstTab.setIcon(2131099776);
            secondTab.setIcon(2131099783);
            thirdTab.setIcon(2131099786);
            fourthTab.setIcon(2131099780);
            firstTab.setTitleColor(2130968627);
            secondTab.setTitleColor(2130968627);
            thirdTab.setTitleColor(2130968625);
            fourthTab.setTitleColor(2130968627);
            // Only selecting the third tab hides its tip dot; other indexes leave the dot as
            // onEvent set it.
            thirdTab.setTipsPointViewVisibi(GONE);
            return;
        } else if (index == 3) {
            firstTab.setIcon(2131099776);
            secondTab.setIcon(2131099783);
            thirdTab.setIcon(2131099785);
            fourthTab.setIcon(2131099781);
            firstTab.setTitleColor(2130968627);
            secondTab.setTitleColor(2130968627);
            thirdTab.setTitleColor(2130968627);
            fourthTab.setTitleColor(2130968625);
            return;
        } else {
            return;
        }
        // Reached only for index 0 or 1, and sets the two colors those branches skip.
        thirdTab.setTitleColor(2130968627);
        fourthTab.setTitleColor(2130968627);
    }

    /**
     * Initialized with this before the constructor body runs, so it is non-null by the time
     * setViewPager adds it to a pager.
     */
    public ViewPager.OnPageChangeListener pageChangeListener = new HomePageBottomPageListener(this);
}
