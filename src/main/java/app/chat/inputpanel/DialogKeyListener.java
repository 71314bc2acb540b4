/*
 * Routes the dialog's key events so that Back closes the input panel through the controller.
 */
package app.chat.inputpanel;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * 对话弹窗按键监听
 */

public class DialogKeyListener implements DialogInterface.OnKeyListener {

    public final InputPanelController panel;

    public DialogKeyListener(InputPanelController panel){
        this.panel = panel;
    }

    @Override
    public boolean onKey(DialogInterface dialogInterface, final int keyCode, KeyEvent keyEvent) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            panel.hidePanel();
            // Returning true consumes Back; any other key returns false and keeps the dialog's
            // default handling.
            return true;
        }
        return false;
    }
}
