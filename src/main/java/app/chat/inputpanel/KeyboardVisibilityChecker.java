/*
 * Decides whether the panel's keyboard or voice area is showing, records the keyboard height the
 * first time it is seen, and reports changes to the controller.
 */
package app.chat.inputpanel;

import android.view.View;

import app.util.AppUtils;

/**
 * 检测软键盘或语音面板是否显示
 */

public class KeyboardVisibilityChecker implements Runnable {

    public final InputPanelController.InputPanelLayout panelLayout;

    public KeyboardVisibilityChecker(InputPanelController.InputPanelLayout inputPanelLayout) {
        panelLayout = inputPanelLayout;
    }

    @Override
    public void run() {
        panelLayout.getRootView().getWindowVisibleDisplayFrame(panelLayout.windowFrame);
        // Shown only while the dialog is open with a valid state and either the visible frame ends
        // more than 100dp above the screen bottom or the voice view is not GONE.
        boolean shown = (panelLayout.controller.dialog != null && panelLayout.controller.dialog.isShowing()
                && panelLayout.controller.state != InputPanelController.INPUT_STATE_INVALID)
                && (panelLayout.windowFrame.bottom < panelLayout.displayMetrics.heightPixels - panelLayout.minVisibleHeight
                || panelLayout.controller.voiceInputView.getVisibility() != View.GONE);
        if (shown && InputPanelController.keyboardHeight <= 0) {
            // Example: decor height 1920, frame top 72 and bottom 1100, status bar 72 give 1920 -
            // 1028 + 72 = 964 pixels, kept for later runs.
            InputPanelController.keyboardHeight = panelLayout.controller.activity.getWindow().getDecorView().getHeight() - (panelLayout.windowFrame.bottom - panelLayout.windowFrame.top) + AppUtils.getStatusBarHeight(panelLayout.controller.activity);
        }
        // Only a change is reported, so repeated layouts with the same result do nothing.
        if (shown != panelLayout.controller.keyboardShown) {
            panelLayout.controller.keyboardShown = shown;
            panelLayout.controller.handleKeyboardVisibility(panelLayout.controller.keyboardShown);
        }
    }
}
