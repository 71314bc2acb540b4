/*
 * Dismisses the agreement dialog when agree is tapped and stores the current time, so
 * AgreementDialog.show finds a non-negative value and does not show the dialog again.
 */
package app.dialog;

import android.view.View;

import app.common.util.PreferenceHelper;

public class AgreementAcceptListener implements View.OnClickListener {

    public final AgreementDialog dialog;

    public AgreementAcceptListener(AgreementDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismissIfAlive();
        // 保存时间戳, 为了防止多次显示
        PreferenceHelper.putLong(dialog.getContext(), PreferenceHelper.KEY_LAST_AGREEMENT_DIALOG_TIME, System.currentTimeMillis());
    }
}
