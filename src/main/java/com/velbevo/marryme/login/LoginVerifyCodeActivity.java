/*
 * Lets the user enter the code sent to the number passed in the phoneNum extra, with a resend link
 * that startCountdown disables before handing a count to VerifyCountdownHandler on the main
 * looper. Entered codes go to VerifyCodeInputListener. Resend calls AppUtils.sendVerifyCode, and
 * the countdown restarts only when event 2131165197 arrives. Two other event ids close the screen,
 * one of them after opening InitProfileActivity.
 */
package com.velbevo.marryme.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.velbevo.marryme.R;
import com.velbevo.marryme.base.BaseActionBarActivity;
import com.velbevo.marryme.login.widget.VerifyCodeInputView;
import com.velbevo.marryme.usercenter.InitProfileActivity;

import app.login.listener.VerifyCodeInputListener;
import app.login.listener.VerifyCountdownHandler;
import app.common.util.event.EventBus;
import app.util.AppUtils;

public class LoginVerifyCodeActivity extends BaseActionBarActivity
        implements View.OnClickListener, EventBus.EventListener{

    public TextView phoneHintView;
    public TextView resendView;
    public VerifyCodeInputView codeInputView;
    public String phoneNum;

    /**
     * Bound to the main looper, so its messages are handled on the UI thread.
     */
    public Handler countdownHandler = new VerifyCountdownHandler(this, Looper.getMainLooper());

    @Override
    public void onClick(View v) {
        if (v.getId() == resendView.getId()) {
            // This only requests a new code; the countdown restarts from onEvent, not here.
            AppUtils.sendVerifyCode(phoneNum);
        }
    }

    @Override
    public void onEvent(int eventId, Object... objArgs) {
        // Ids not listed below are ignored.
        switch (eventId) {
            case 2131165205:
                finish();
                break;
            case 2131165223:
                startActivity(new Intent(this, InitProfileActivity.class));
                finish();
                break;
            case 2131165197:
                startCountdown();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addLayoutResource(R.layout.activity_login_verify_code);
        setTopBarVisibility(View.GONE);
        // Read before the hint text is formatted with it below.
        phoneNum = getIntent().getStringExtra("phoneNum");
        phoneHintView = findViewById(R.id.tv_verify_code_hint);
        resendView = findViewById(R.id.tv_resend);
        codeInputView = findViewById(R.id.vciv_input);
        codeInputView.setOnCodeFinishListener(new VerifyCodeInputListener(this));
        resendView.setOnClickListener(this);
        phoneHintView.setText(String.format(getResources().getString(R.string.mobile_login_code_phone), "+86", phoneNum));
        // Must come after resendView is assigned, because startCountdown returns early while
        // resendView is null.
        startCountdown();
        EventBus.getInstance().register(this, 2131165205);
        EventBus.getInstance().register(this, 2131165223);
        EventBus.getInstance().register(this, 2131165197);
    }

    @Override
    public void onDestroy() {
        // Unregisters the same three ids that onCreate registered.
        EventBus.getInstance().unregister(this, 2131165205);
        EventBus.getInstance().unregister(this, 2131165223);
        EventBus.getInstance().unregister(this, 2131165197);
        super.onDestroy();
    }

    public static String getPhoneNumber(LoginVerifyCodeActivity activity) {
        return activity.phoneNum;
    }

    public static TextView getResendView(LoginVerifyCodeActivity activity) {
        return activity.resendView;
    }

    public static Handler getCountdownHandler(LoginVerifyCodeActivity activity) {
        return activity.countdownHandler;
    }

    /**
     * Removes any queued message with what 1, disables resend, and posts a new what 1 message with
     * arg1 set to 60. A second call therefore leaves only the newly posted message queued under
     * what 1.
     */
    public final void startCountdown() {
        if (countdownHandler == null || resendView == null) return;
        if (countdownHandler.hasMessages(1)) {
            countdownHandler.removeMessages(1);
        }
        resendView.setEnabled(false);
        Message message = new Message();
        message.what = 1;
        message.arg1 = 60;
        countdownHandler.sendMessage(message);
    }
}
