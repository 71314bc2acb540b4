/*
 * Runnable that reads the push client id for the activity and passes it to AppUtils.pushToUser. It
 * then starts an update check using the activity's fragment manager, with the flag set to true.
 */
package app.callback;

import app.util.AppUtils;
import app.chat.media.UpgradeChecker;
import com.igexin.sdk.PushManager;
import com.velbevo.marryme.MainActivity;

public class PushInitTask implements Runnable  {
    public final MainActivity activity;
    @Override
    public void run() {
            String cid = PushManager.getInstance().getClientid(activity);
            AppUtils.pushToUser(cid);


        UpgradeChecker.checkUpdate(activity,activity.getSupportFragmentManager(), true);
    }
    public PushInitTask(MainActivity activity) {
        this.activity = activity;
    }
}
