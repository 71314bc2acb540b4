/*
 * Pager listener that updates the main activity's action view whenever a page is selected. Each
 * branch sets a title from a string resource and then shows or hides the user icon. Positions 2
 * and 3 hide the icon; position 1 and every other position show it. Scroll callbacks do nothing.
 */
package app.callback;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.velbevo.marryme.MainActivity;
import com.velbevo.marryme.homepages.widget.HomePageActionView;

public class HomePageChangeListener implements ViewPager.OnPageChangeListener  {

    @Override
    public void onPageScrollStateChanged(int value) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        String text;
        // Only 1, 2 and 3 are checked explicitly; the else branch covers 0 and any index of 4 or
        // more, which all get the same title.
        if (position == 1) {
            HomePageActionView actionView = MainActivity.getActionView(owner.activity);
            text = owner.activity.getResources().getString(2131427400);
            actionView.setTitle(text);
            MainActivity.getActionView(owner.activity).setUserIconVisibility(View.VISIBLE);
        } else if (position == 2) {
            HomePageActionView actionView = MainActivity.getActionView(owner.activity);
            text = owner.activity.getResources().getString(2131427481);
            actionView.setTitle(text);
            MainActivity.getActionView(owner.activity).setUserIconVisibility(View.GONE);
        } else if (position == 3) {
            HomePageActionView actionView = MainActivity.getActionView(owner.activity);
            text = owner.activity.getResources().getString(2131427477);
            actionView.setTitle(text);
            MainActivity.getActionView(owner.activity).setUserIconVisibility(View.GONE);
        }
        else {
            HomePageActionView actionView =MainActivity.getActionView(owner.activity);
            text =owner.activity.getResources().getString(2131427382);
            actionView.setTitle(text);
            MainActivity.getActionView(owner.activity).setUserIconVisibility(View.VISIBLE);
        }
    }

    /**
     * Gives access to the MainActivity through MainInitTask.activity.
     */
    public final MainInitTask owner;
    public HomePageChangeListener(MainInitTask task) {
        owner = task;
    }
}
