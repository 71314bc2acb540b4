/*
 * Runs the edit-profile setup as one task: it initializes the views, reloads the user info and
 * then loads the regions, in that order.
 */
package app.usercenter.listener;

import app.util.AppUtils;
import com.velbevo.marryme.usercenter.EditBaseInfoActivity;

public class EditBaseInfoInitTask implements Runnable {

    public final EditBaseInfoActivity activity;

    public EditBaseInfoInitTask(EditBaseInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        EditBaseInfoActivity.initViews(activity);
        EditBaseInfoActivity.reloadUserInfo(activity);
        AppUtils.loadRegions(activity);
    }
}
