/*
 * When the stored verify-code view gains focus, VerifyCodeInputView.refreshState runs for it;
 * losing focus triggers nothing.
 */
package app.login.widget.listener;

import android.view.View;

import com.velbevo.marryme.login.widget.VerifyCodeInputView;

public class VerifyCodeFocusListener implements View.OnFocusChangeListener {
    public final VerifyCodeInputView view;

    public VerifyCodeFocusListener(VerifyCodeInputView view) {
        this.view = view;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            VerifyCodeInputView.refreshState(view);
        }
    }
}
