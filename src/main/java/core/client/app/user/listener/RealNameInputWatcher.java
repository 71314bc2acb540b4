/*
 * Wires text edits on the real-name form to CertRealNameActivity.refreshSubmitState for the
 * activity passed at construction. Only afterTextChanged acts; beforeTextChanged and onTextChanged
 * are empty, so the submit check sees the text only once it has changed.
 */
package core.client.app.user.listener;

import android.text.Editable;
import android.text.TextWatcher;

import com.velbevo.marryme.usercenter.certification.CertRealNameActivity;

/**
 * Re-checks whether the submit button may be enabled after every edit.
 */
public class RealNameInputWatcher implements TextWatcher {

    public final CertRealNameActivity activity;

    public RealNameInputWatcher(CertRealNameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Called with the stored activity each time, so the check reads whatever the form holds
        // right after this edit.
        CertRealNameActivity.refreshSubmitState(activity);
    }
}
