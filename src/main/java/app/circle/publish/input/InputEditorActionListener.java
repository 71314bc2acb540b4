/*
 * Turns the keyboard's send action into a click on the view's send button, so both paths share one
 * handler; any other action returns false and keeps the keyboard's default behaviour.
 */
package app.circle.publish.input;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.velbevo.marryme.circle.widget.CircleInputTopContainerView;

public class InputEditorActionListener implements TextView.OnEditorActionListener {
    public final CircleInputTopContainerView view;

    public InputEditorActionListener(CircleInputTopContainerView view) {
        this.view = view;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEND) {
            this.view.onClick(this.view.sendButton);
            return true;
        } else {
            return false;
        }
    }
}
