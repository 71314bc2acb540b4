package app.login.listener;

import com.chanven.lib.cptr.PtrFrameLayout;
import com.velbevo.marryme.login.LoginSplashActivity;

import core.PullRefreshHandler;

public class SplashRefreshHandler extends PullRefreshHandler {
    public final LoginSplashActivity activity;

    public SplashRefreshHandler(LoginSplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh(PtrFrameLayout frame) {
        LoginSplashActivity.getPtrFrame(activity).j();
    }
}
