/*
 * Calls VerifyCodeInputView.refreshState for its view after every text change in a watched box.
 * The earlier TextWatcher callbacks are left empty, so refreshing happens once per edit on the
 * updated text.
 */
package lib.app.core.login.widget;

import android.text.Editable;
import android.text.TextWatcher;

import com.velbevo.marryme.login.widget.VerifyCodeInputView;

/**
 * Refreshes the code boxes after every edit of one of them.
 */
public class VerifyCodeTextWatcher implements TextWatcher {
    public final VerifyCodeInputView view;

    public VerifyCodeTextWatcher(VerifyCodeInputView view) {
        this.view = view;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Static call on the stored view, run after the Editable already holds the new text.
        VerifyCodeInputView.refreshState(view);
    }
}
