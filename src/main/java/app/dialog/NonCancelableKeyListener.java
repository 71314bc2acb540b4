/*
 * Consumes back-key down events only while the NoticeDialog's cancelable flag is false. The flag
 * is read on each key event, and when it is true the key goes to default handling.
 */
package app.dialog;

import android.view.KeyEvent;
import android.view.View;

public class NonCancelableKeyListener implements View.OnKeyListener {

    public final NoticeDialog dialog;

    public NonCancelableKeyListener(NoticeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        return event.getAction() == KeyEvent.ACTION_DOWN
                && keyCode == KeyEvent.KEYCODE_BACK
                && !NoticeDialog.isCancelable(dialog);
    }
}
