/*
 * Starts the love-standard screen in a fixed order: show the loading view, set up the views, call
 * loadLoveStandard, then AppUtils.loadRegions.
 */
package app.usercenter.listener;

import app.util.AppUtils;
import com.velbevo.marryme.usercenter.EditLoveStdActivity;

public class LoveStdInitTask implements Runnable {

    public final EditLoveStdActivity activity;

    @Override
    public void run() {
        activity.showLoadingView();
        EditLoveStdActivity.initViews(activity);
        activity.loadLoveStandard();
        AppUtils.loadRegions(activity);
    }

    public LoveStdInitTask(EditLoveStdActivity activity) {
        this.activity = activity;
    }

}
