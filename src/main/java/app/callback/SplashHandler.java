/*
 * Handler that drives the splash countdown. Each message with what 1 carries the remaining seconds
 * in arg1, updates the countdown text, and schedules the next message one second later with arg1
 * reduced by one. Starting from 3, the text shows 3, 2 and 1, and the fourth message arrives with
 * 0 and moves to the main screen.
 */
package app.callback;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.velbevo.marryme.SplashActivity;

public class SplashHandler extends Handler  {
    public final SplashActivity activity;

    public SplashHandler(SplashActivity activity, Looper looper) {
        super(looper);
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
            if (1 == msg.what) {
                int seconds = msg.arg1;
                if (seconds <= 0) {
                   //跳转到主页面
                    SplashActivity.navigateToMain(activity);
                } else {
                    SplashActivity.getCountdownView(activity).setText(String.format(activity.getResources().getString(2131427520), seconds+""));
                    // The next tick goes through the activity's handler, which SkipClickListener
                    // clears with removeCallbacksAndMessages.
                    Message message = SplashActivity.getHandler(activity).obtainMessage();
                    message.what = 1;
                    message.arg1 = seconds - 1;
                    SplashActivity.getHandler(activity).sendMessageDelayed(message, 1000);
                }
        }
    }
}
