/*
 * Drives the resend countdown on the verify-code screen. Each tick message carries the seconds
 * left in arg1; the handler shows that number on the disabled resend view and schedules the next
 * tick one second later with one second less.
 */
package app.login.listener;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.velbevo.marryme.R;
import com.velbevo.marryme.login.LoginVerifyCodeActivity;

public class VerifyCountdownHandler extends Handler {
    public final LoginVerifyCodeActivity activity;

    public VerifyCountdownHandler(LoginVerifyCodeActivity activity, Looper looper) {
        super(looper);
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // Only messages whose what is 1 are countdown ticks; all others are ignored.
        if (msg.what == 1) {
            int time = msg.arg1;
            // At zero or below the chain stops: no further message is sent and the button is
            // enabled again. For example, arg1 of 3 shows 3, 2 and 1 at one-second steps, then the
            // resend text.
            if (time <= 0) {
                LoginVerifyCodeActivity.getResendView(activity).setEnabled(true);
                LoginVerifyCodeActivity.getResendView(activity).setText(activity.getResources().getString(R.string.login_btn_resend));
            } else {
                LoginVerifyCodeActivity.getResendView(activity).setEnabled(false);
                LoginVerifyCodeActivity.getResendView(activity).setText(String.format(activity.getResources().getString(R.string.common_second), String.valueOf(time)));
                Message message = LoginVerifyCodeActivity.getCountdownHandler(activity).obtainMessage();
                message.what = 1;
                message.arg1 = time - 1;
                LoginVerifyCodeActivity.getCountdownHandler(activity).sendMessageDelayed(message, 1000);
            }
        }
    }
}
