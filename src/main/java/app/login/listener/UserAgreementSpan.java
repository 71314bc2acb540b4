/*
 * Clickable text span on the phone-number login screen that opens the user agreement in
 * WebActivity. It passes the agreement URL from AppUtils.globalConfig and a localized title as
 * extras.
 */
package app.login.listener;

import android.content.Intent;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import app.util.AppUtils;

import com.velbevo.marryme.R;
import com.velbevo.marryme.login.LoginInputPhoneNumActivity;
import com.velbevo.marryme.usercenter.WebActivity;

public class UserAgreementSpan extends ClickableSpan {
    public final LoginInputPhoneNumActivity activity;

    public UserAgreementSpan(LoginInputPhoneNumActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View widget) {
        // Until the global config is available the click is ignored, since there is no URL to
        // open.
        if (AppUtils.globalConfig != null) {
            Intent intent = new Intent(activity, WebActivity.class);
            intent.putExtra(WebActivity.EXTRA_URL, AppUtils.globalConfig.getAgreement_url());
            intent.putExtra(WebActivity.EXTRA_TITLE, activity.getResources().getString(R.string.login_txt_user_agreement));
            activity.startActivity(intent);
        }
    }

    /**
     * Overrides the default link look with blue text and no underline, matching the privacy policy
     * span.
     */
    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(activity.getResources().getColor(R.color.color_blue_4D55A0));
        ds.setUnderlineText(false);
    }

}
