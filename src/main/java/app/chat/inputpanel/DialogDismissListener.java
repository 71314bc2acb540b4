/*
 * Hides the input panel whenever its dialog is dismissed, whatever the route, so controller state
 * and event registration get reset.
 */
package app.chat.inputpanel;

import android.content.DialogInterface;

/**
 * 对话弹窗关闭事件执行
 */

public class DialogDismissListener implements DialogInterface.OnDismissListener {


    public final InputPanelController panel;

    public DialogDismissListener(InputPanelController panel) {
        this.panel = panel;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        panel.hidePanel();
    }
}
