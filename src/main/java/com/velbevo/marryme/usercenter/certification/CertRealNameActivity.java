/*
 * Real-name certification screen that hands the identity check to Alipay. Submit stays disabled
 * until both the name and ID-number fields have text, and RealNameClickListener handles the click.
 * When a submit event with 1 as its first argument arrives, the certify id is kept as orderNo and
 * Alipay is opened with the certify URL. When the user comes back through an intent with the
 * expected scheme, onNewIntent calls verifyAlipayRealname with orderNo. The verification-result
 * event shows a message and closes the screen.
 */
package com.velbevo.marryme.usercenter.certification;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import com.velbevo.marryme.R;
import com.velbevo.marryme.base.BaseActionBarFullActivity;

import app.callback.ApiService;
import app.callback.SimpleResultCallback;
import api.RetrofitManager;
import app.user.listener.RealNameClickListener;
import core.client.app.user.listener.RealNameInputWatcher;
import app.user.listener.bean.RealNameCertInfo;
import app.common.util.ToastHelper;
import app.common.util.event.EventBus;

import java.net.URLEncoder;

public class CertRealNameActivity extends BaseActionBarFullActivity implements EventBus.EventListener {

    public EditText nameEdit;

    public EditText idNumberEdit;

    public TextView submitButton;

    public String alipayUrlPrefix = "alipays://platformapi/startapp?appId=20000067&url=";

    /**
     * One watcher serves both fields and is attached to each in onCreate.
     */
    public TextWatcher inputWatcher = new RealNameInputWatcher(this);

    /**
     * Certify id of the current request. It stays empty until a successful submit event, and
     * onNewIntent does nothing without it.
     */
    public String orderNo;

    @Override
    public void onEvent(int type, Object... args) {
        // Ignores events that arrive before onCreate has bound the views.
        if (submitButton == null) {
            return;
        }
        if (type == 2131165215) {
            // certification request accepted, continue in Alipay
            if (args != null && args.length >= 2) {
                // Needs at least two arguments: the first must be 1 and the second is the
                // RealNameCertInfo.
                int errno = (int) args[0];
                if (errno == 1) {
                    RealNameCertInfo certInfo = (RealNameCertInfo) args[1];
                    String certifyUrl = certInfo.certifyUrl;
                    orderNo = certInfo.certifyId;
                    Intent alipayIntent = new Intent(Intent.ACTION_VIEW);
                    // The certify URL is URL-encoded before being appended to the prefix, so it
                    // travels as a single query value.
                    alipayIntent.setData(Uri.parse(alipayUrlPrefix + URLEncoder.encode(certifyUrl)));
                    // resolveActivity returns null when no installed app handles the link; a toast
                    // then asks for Alipay instead of starting an activity that cannot open.
                    if (alipayIntent.resolveActivity(getPackageManager()) != null) {
                        startActivity(alipayIntent);
                    } else {
                        ToastHelper.showToast(this, "实名认证失败，请先确保支付宝app已安装！");
                    }
                }
            }
        } else if (type == 2131165213) {
            // verification result arrived
            ToastHelper.showToast(this, getResources().getString(2131427397));
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleText(getResources().getString(2131427395));
        addLayout(2131296287);
        nameEdit = (EditText) findViewById(R.id.real_name_edit);
        idNumberEdit = (EditText) findViewById(R.id.id_number_edit);
        submitButton = (TextView) findViewById(R.id.submit_button);
        submitButton.setOnClickListener(new RealNameClickListener(this));
        nameEdit.addTextChangedListener(inputWatcher);
        idNumberEdit.addTextChangedListener(inputWatcher);
        // Both fields are still empty here, so the button starts disabled.
        updateSubmitState();
        EventBus.getInstance().register(this, 2131165215);
        EventBus.getInstance().register(this, 2131165213);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // onNewIntent runs only when an intent reaches this existing instance, such as the return
        // from Alipay; intents without data are ignored.
        if (intent.getData() != null) {
            String scheme = intent.getData().getScheme();
            if ("MarrymeZM".equals(scheme) && !TextUtils.isEmpty(orderNo)) {
                ApiService apiService = RetrofitManager.Holder.INSTANCE.create(ApiService.class);
                // SimpleResultCallback takes the response; this screen closes only when the
                // verification-result event arrives.
                apiService.verifyAlipayRealname(orderNo).enqueue(new SimpleResultCallback());
            }
        }
    }

    @Override
    public void onDestroy() {
        EventBus.getInstance().unregister(this, 2131165215);
        EventBus.getInstance().unregister(this, 2131165213);
        super.onDestroy();
    }

    public final void updateSubmitState() {
        boolean enabled = !TextUtils.isEmpty(nameEdit.getText())
                && !TextUtils.isEmpty(idNumberEdit.getText());
        submitButton.setEnabled(enabled);
    }

    public static void refreshSubmitState(CertRealNameActivity activity) {
        activity.updateSubmitState();
    }

    public static EditText getNameEdit(CertRealNameActivity activity) {
        return activity.nameEdit;
    }

    public static EditText getIdNumberEdit(CertRealNameActivity activity) {
        return  activity.idNumberEdit;
    }
}
