/*
 * Submit handler for real-name certification: it reads the name and ID number fields and shows a
 * toast from a resource string if either is empty. Otherwise it calls AppUtils.applyCertification
 * with 1, the two values, three empty strings, 0 and null.
 */
package app.user.listener;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import api.RetrofitManager;
import app.common.util.ToastHelper;
import app.util.AppUtils;
import com.velbevo.marryme.usercenter.certification.CertRealNameActivity;

public class RealNameClickListener implements View.OnClickListener {
    public final CertRealNameActivity activity;

    public RealNameClickListener(CertRealNameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String name = CertRealNameActivity.getNameEdit(activity).getText().toString();
        String idCard = CertRealNameActivity.getIdNumberEdit(activity).getText().toString();
        // TextUtils.isEmpty does not treat whitespace-only input as empty, so such input passes
        // this check.
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(idCard)) {
            Context context = RetrofitManager.Holder.INSTANCE.context;
            ToastHelper.showToast(context, context.getResources().getString(2131427483));
            return;
        }
        AppUtils.applyCertification(1,
                name, idCard,
                "", "", "", 0, null);
    }
}
