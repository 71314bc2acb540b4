/*
 * Debounces global layout changes of the panel layout into one delayed KeyboardVisibilityChecker
 * run.
 */
package app.chat.inputpanel;

import android.view.ViewTreeObserver;

/**
 * 软键盘监听
 */

public class PanelLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    public final InputPanelController.InputPanelLayout panelLayout;

    public PanelLayoutListener(InputPanelController.InputPanelLayout inputPanelLayout) {
        panelLayout = inputPanelLayout;
    }

    @Override
    public void onGlobalLayout() {
        // Each layout cancels the pending check and reposts it, so a burst of layouts yields one
        // check: 10 ms after the last once the keyboard height is known, 300 ms before.
        panelLayout.controller.handler.removeCallbacks(panelLayout.checkKeyboardTask);
        //After catches keyboard's height changed, delay the check, ensure only called once.
        panelLayout.controller.handler.postDelayed(panelLayout.checkKeyboardTask,
                InputPanelController.keyboardHeight > 0 ? 10 : 300);
    }
}
