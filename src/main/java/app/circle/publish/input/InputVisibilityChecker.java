/*
 * After layouts settle, decides whether the soft keyboard is up by comparing the window's visible
 * frame with the screen height, and hides the dialog when the keyboard goes away.
 */
package app.circle.publish.input;

import app.common.util.event.EventBus;
import app.util.AppUtils;

public class InputVisibilityChecker implements Runnable {
    public final CircleInputDialog.InputRootLayout layout;

    public InputVisibilityChecker(CircleInputDialog.InputRootLayout layout) {
        this.layout = layout;
    }

    @Override
    public void run() {
        this.layout.getRootView().getWindowVisibleDisplayFrame(this.layout.visibleRect);

        boolean keyboardShown;
        // Shown only while the dialog is showing with state nonzero and the visible bottom sits
        // more than threshold above screen height, e.g. bottom 1200 against 2000 - 300.
        keyboardShown = this.layout.owner.dialog != null && this.layout.owner.dialog.isShowing() && this.layout.owner.state != 0 && this.layout.visibleRect.bottom < this.layout.metrics.heightPixels - this.layout.threshold;
        if (keyboardShown) {
            if (this.layout.owner.heightOffset <= 0) {
                // Measured once: a decor height of 2000 minus a visible span of 80 to 1200 gives
                // 880, and the status bar height is then added.
                int windowHeight = this.layout.owner.activity.getWindow().getDecorView().getHeight() - (this.layout.visibleRect.bottom - this.layout.visibleRect.top);
                this.layout.owner.heightOffset = windowHeight + AppUtils.getStatusBarHeight(this.layout.owner.activity);
            }
        }

        if (keyboardShown != this.layout.owner.keyboardShown) {
            this.layout.owner.keyboardShown = keyboardShown;
            if (!this.layout.owner.keyboardShown) {
                this.layout.owner.hide();
            } else if (this.layout.owner.state == 1) {
                this.layout.owner.setStateShown();
                EventBus.getInstance().post(2131165218);
            }
        }
    }
}
