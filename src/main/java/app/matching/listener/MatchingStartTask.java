/*
 * Starts the matching activity's start animation view unless it is already playing, so repeated
 * runs do not restart it.
 */
package app.matching.listener;

import com.velbevo.marryme.homepages.MatchingActivity;

public class MatchingStartTask implements Runnable {
    public final MatchingActivity activity;

    public MatchingStartTask(MatchingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (!MatchingActivity.getStartAnimView(activity).isAnimating()) {
            MatchingActivity.getStartAnimView(activity).playAnimation();
        }
    }


}
