/*
 * Hides the input dialog on the back key and returns true, which consumes the key so the dialog's
 * own back handling does not run; other keys pass through.
 */
package app.circle.publish.input;

import android.content.DialogInterface;
import android.view.KeyEvent;

public class InputKeyListener  implements DialogInterface.OnKeyListener {
        public final CircleInputDialog dialog;

        public InputKeyListener(CircleInputDialog dialog) {
            this.dialog = dialog;
        }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.dialog.hide();
            return true;
        } else {
            return false;
        }
    }
}
