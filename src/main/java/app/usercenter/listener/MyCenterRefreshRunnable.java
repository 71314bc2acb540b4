package app.usercenter.listener;

import com.velbevo.marryme.usercenter.MyCenterActivity;

/**
 * Wraps refresh so it can be scheduled wherever a Runnable is taken.
 */
public class MyCenterRefreshRunnable implements Runnable {

    final MyCenterActivity activity;

    public MyCenterRefreshRunnable(MyCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        MyCenterActivity.refresh(activity);
    }
}
