/*
 * Collects a mobile number, checks it locally and asks AppUtils.sendVerifyCode to send a code.
 * Moving on to LoginVerifyCodeActivity does not follow the click; it waits for either of two
 * EventBus ids. onCreate wires the next button, a LoginClickListener on tv_login_wechat and the
 * tappable agreement text, then registers for both ids, and onDestroy unregisters the same pair.
 */
package com.velbevo.marryme.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.velbevo.marryme.R;
import com.velbevo.marryme.base.BaseActionBarActivity;

import app.chat.media.ActivityStack;
import app.login.listener.LoginClickListener;
import app.login.listener.PrivacyPolicySpan;
import app.login.listener.UserAgreementSpan;
import app.common.util.ToastHelper;
import app.common.util.event.EventBus;
import app.util.AppUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LoginInputPhoneNumActivity extends BaseActionBarActivity implements View.OnClickListener, EventBus.EventListener{

    public TextView nextButton, agreementView;
    public EditText phoneEdit;

    @Override
    public void onClick(View v) {
        if (v.getId() == nextButton.getId()) {
            String phone = phoneEdit.getText().toString();
            // The text must be exactly 11 characters, and the pattern below needs a leading 1, a
            // second digit from 3 to 9, then nine more digits. For example, 13812345678 passes,
            // 12812345678 fails on its second digit, and an empty field fails before the regex
            // runs.
            boolean result = !TextUtils.isEmpty(phone) && phone.length() == 11;
            Pattern pattern = Pattern.compile("^(1[3-9]\\d{9}$)");
            Matcher m = pattern.matcher(phone);
            result = result && m.matches();
            if (result) {
                // This only requests the code; the next screen is opened from onEvent.
                AppUtils.sendVerifyCode(phoneEdit.getText().toString());
            } else {
                ToastHelper.showToast(this, "请输入有效的手机号码！");
            }
        }
    }

    @Override
    public void onEvent(int eventId, Object... objArgs) {
        // Either id opens the code screen. The number is read from the field again at this point
        // rather than kept from the click, and it is passed under the key phoneNum, which
        // LoginVerifyCodeActivity reads. 2131165197 is also one of the ids that activity registers
        // for.
        if (eventId == 2131165197 || eventId == 2131165196) {
            Intent intent = new Intent(this, LoginVerifyCodeActivity.class);
            intent.putExtra("phoneNum", phoneEdit.getText().toString());
            startActivity(intent);
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addLayoutResource(R.layout.activity_login_input_phone_num);
        setTopBarVisibility(View.GONE);
        phoneEdit = findViewById(R.id.et_phone_num);
        nextButton = findViewById(R.id.tv_next);
        agreementView = findViewById(R.id.tv_agreement);
        nextButton.setOnClickListener(this);
        findViewById(R.id.tv_login_wechat)
                .setOnClickListener(new LoginClickListener(this));
        EventBus.getInstance().register(this, 2131165196);
        EventBus.getInstance().register(this, 2131165197);
        SpannableString ss = new SpannableString(getResources().getString(R.string.preference_register));
        // The offsets 11 to 17 and 18 to 24 are fixed character positions in the
        // preference_register string, so the two clickable spans cover other characters if that
        // text changes.
        ss.setSpan(new UserAgreementSpan(this), 11, 17, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new PrivacyPolicySpan(this), 18, 24, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Without LinkMovementMethod, taps on the text would not reach the clickable spans.
        agreementView.setMovementMethod(LinkMovementMethod.getInstance());
        agreementView.setText(ss);
    }

    @Override
    public void onDestroy() {
        EventBus.getInstance().unregister(this, 2131165197);
        EventBus.getInstance().unregister(this, 2131165196);
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back is consumed by returning true, so the default back handling does not run and
            // ActivityStack.finishAll is called instead.
            ActivityStack.finishAll();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
