/*
 * Pull-to-refresh handler for the login splash screen that ends each refresh as soon as it begins,
 * by calling refreshComplete on the activity's frame, so nothing is reloaded.
 */
package app.login.listener;

import com.chanven.lib.cptr.PtrFrameLayout;
import com.velbevo.marryme.login.LoginSplashActivity;

import com.chanven.lib.cptr.PtrDefaultHandler;

public class SplashRefreshHandler extends PtrDefaultHandler {
    public final LoginSplashActivity activity;

    public SplashRefreshHandler(LoginSplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        LoginSplashActivity.getPtrFrame(activity).refreshComplete();
    }
}
