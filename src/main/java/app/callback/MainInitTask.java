/*
 * Runnable that builds the main screen in a fixed order. It sets the default title, adds the
 * fragments, creates the pager adapter and attaches it to the view pager, links the bottom bar to
 * the pager, and finally registers the title listener.
 */
package app.callback;

import com.velbevo.marryme.MainActivity;

public class MainInitTask implements Runnable  {
    public final MainActivity activity;
    public MainInitTask(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        MainActivity.showDefaultTitle(activity);
        MainActivity.addFragments(activity);
        MainActivity.setPagerAdapter(activity,activity.new MainPagerAdapter(activity.getSupportFragmentManager()));
        MainActivity.getViewPager(activity).setAdapter(MainActivity.getPagerAdapter(activity));
        // The offscreen limit equals the page count, so every page stays alive once created
        // instead of being rebuilt while swiping.
        MainActivity.getViewPager(activity).setOffscreenPageLimit(MainActivity.getPagerAdapter(activity).getCount());
        MainActivity.getBottomView(activity).setViewPager(MainActivity.getViewPager(activity));
        MainActivity.getViewPager(activity).addOnPageChangeListener(new HomePageChangeListener(this));
     }
}
