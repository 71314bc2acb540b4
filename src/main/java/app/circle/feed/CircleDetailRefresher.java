/*
 * Runnable that asks a CircleDetailActivity to reload, using the news id read back from that same
 * activity when it runs.
 */
package app.circle.feed;

import com.velbevo.marryme.circle.CircleDetailActivity;

public class CircleDetailRefresher implements Runnable {

    public final CircleDetailActivity activity;

    @Override
    public void run() {
        CircleDetailActivity.reload(activity, CircleDetailActivity.getNewsId(activity));
    }

    public CircleDetailRefresher(CircleDetailActivity activity) {
        this.activity = activity;
    }
}
