/*
 * Moves from the login splash screen to phone-number entry. It starts LoginInputPhoneNumActivity
 * and then finishes the splash activity, so pressing back does not return to the splash.
 */
package app.login.listener;

import android.content.Intent;
import android.view.View;

import com.velbevo.marryme.login.LoginInputPhoneNumActivity;
import com.velbevo.marryme.login.LoginSplashActivity;

public class SplashToLoginClickListener implements View.OnClickListener {
    public final LoginSplashActivity activity;

    public SplashToLoginClickListener(LoginSplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity, LoginInputPhoneNumActivity.class));
        activity.finish();
    }
}
