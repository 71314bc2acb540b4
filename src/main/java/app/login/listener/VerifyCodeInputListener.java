/*
 * Wraps the verify-code activity as a VerifyCodeInputView.OnCodeFinishListener, keeping the
 * activity in a public final field.
 */
package app.login.listener;

import com.velbevo.marryme.login.LoginVerifyCodeActivity;
import com.velbevo.marryme.login.widget.VerifyCodeInputView;

public class VerifyCodeInputListener implements VerifyCodeInputView.OnCodeFinishListener {
    public final LoginVerifyCodeActivity activity;

    public VerifyCodeInputListener(LoginVerifyCodeActivity activity) {
        this.activity = activity;
    }
}
