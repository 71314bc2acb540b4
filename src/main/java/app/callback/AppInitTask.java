/*
 * Runnable that sets up third-party SDKs in a fixed order using the Context passed to the
 * constructor. It runs the startup initializer first, then the Getui push manager, then Umeng
 * analytics with automatic page collection.
 */
package app.callback;

import android.content.Context;

import com.igexin.sdk.PushManager;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.velbevo.marryme.MeetuApplication;

public class AppInitTask implements Runnable  {

    public final Context context;

    public AppInitTask(MeetuApplication app, Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        lib.startup.core.StartupInitializer.init(context);
        PushManager.getInstance().initialize(context);
        UMConfigure.init(context, "YOUR_UMENG_APP_KEY", "marryme_baidu", 1, null);
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
    }
}
