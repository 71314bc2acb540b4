/*
 * Keeps a bottom navigation view in step with a ViewPager: when a page becomes selected, its index
 * goes to HomePageBottomView.applyItemStatus for the stored view.
 */
package app.homepage.listener;

import androidx.viewpager.widget.ViewPager;

import com.velbevo.marryme.homepages.widget.HomePageBottomView;

public class HomePageBottomPageListener implements ViewPager.OnPageChangeListener {
    public final HomePageBottomView bottomView;

    public HomePageBottomPageListener(HomePageBottomView bottomView) {
        this.bottomView = bottomView;
    }

    /**
     * Only page selection updates the bottom view; scroll progress and scroll state changes are
     * ignored.
     */
    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        HomePageBottomView.applyItemStatus(bottomView, position);
    }
}
