/*
 * On any click, closes every activity tracked by ActivityStack through ActivityStack.finishAll,
 * whichever view was clicked.
 */
package app.login.listener;

import android.view.View;

import com.velbevo.marryme.login.LoginInputPhoneNumActivity;

import app.chat.media.ActivityStack;

public class LoginClickListener implements View.OnClickListener {
    public LoginClickListener(LoginInputPhoneNumActivity activity) {
    }

    @Override
    public void onClick(View v) {
        ActivityStack.finishAll();
    }
}
