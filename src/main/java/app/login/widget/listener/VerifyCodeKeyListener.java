/*
 * Turns the delete key into removal of the last entered code character through
 * VerifyCodeInputView.deleteLast.
 */
package app.login.widget.listener;

import android.view.KeyEvent;
import android.view.View;

import com.velbevo.marryme.login.widget.VerifyCodeInputView;

public class VerifyCodeKeyListener implements View.OnKeyListener {
    public final VerifyCodeInputView view;

    public VerifyCodeKeyListener(VerifyCodeInputView view) {
        this.view = view;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Acts on key-down only, so one press deletes once. Returning true consumes the event;
        // key-up and other keys return false for default handling.
        if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {
            VerifyCodeInputView.deleteLast(view);
            return true;
        }
        return false;
    }
}
