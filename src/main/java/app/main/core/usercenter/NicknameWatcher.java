/*
 * TextWatcher that asks InitProfileActivity to recompute the submit button state once each edit is
 * done; the before and during-change hooks are empty, so only afterTextChanged triggers the check.
 */
package app.main.core.usercenter;

import android.text.Editable;
import android.text.TextWatcher;

import com.velbevo.marryme.usercenter.InitProfileActivity;

/**
 * Re-checks whether the submit button may be enabled after every edit.
 */
public class NicknameWatcher implements TextWatcher {

    public final InitProfileActivity activity;

    public NicknameWatcher(InitProfileActivity activity) {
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
        // The check gets the activity passed at construction, not the Editable, so the watcher
        // itself ignores what was typed.
        InitProfileActivity.refreshSubmitState(activity);
    }
}
