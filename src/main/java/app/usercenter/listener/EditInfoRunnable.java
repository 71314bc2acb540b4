/*
 * Task that shows the edit-info screen's loading state and then starts fetching the user info,
 * both through static helpers on EditInfoActivity.
 */
package app.usercenter.listener;

import com.velbevo.marryme.usercenter.EditInfoActivity;

public class EditInfoRunnable implements Runnable {
    public final EditInfoActivity activity;

    public EditInfoRunnable(EditInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        EditInfoActivity.showLoading(activity);
        EditInfoActivity.fetchUserInfo(activity);
    }
}
