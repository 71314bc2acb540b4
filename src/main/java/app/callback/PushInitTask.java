package app.callback;

import app.util.AppUtils;
import app.core.callback.chat.media.StartupHelper;
import com.igexin.sdk.PushManager;
import com.velbevo.marryme.MainActivity;

public class PushInitTask implements Runnable  {
    public final MainActivity activity;
    @Override
    public void run() {
            String cid = PushManager.a.getClientid(activity);
            AppUtils.fetchItem(cid);


        StartupHelper.start(activity,activity.d(), true);
    }
    public PushInitTask(MainActivity activity) {
        this.activity = activity;
    }
}
