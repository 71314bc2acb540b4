/*
 * Runs CertDegreeActivity.refreshSubmitState for the stored activity whenever a watched field's
 * text has changed. The other two TextWatcher callbacks do nothing, so each edit triggers the
 * check exactly once, after the text is final.
 */
package core.client.app.user.listener;

import android.text.Editable;
import android.text.TextWatcher;

import com.velbevo.marryme.usercenter.certification.CertDegreeActivity;

/**
 * Re-checks whether the submit button may be enabled after every edit.
 */
public class DegreeInputWatcher implements TextWatcher {

    public final CertDegreeActivity activity;

    public DegreeInputWatcher(CertDegreeActivity activity) {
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
        // Static helper given the activity explicitly; one watcher instance can watch several
        // fields of the same screen.
        CertDegreeActivity.refreshSubmitState(activity);
    }
}
