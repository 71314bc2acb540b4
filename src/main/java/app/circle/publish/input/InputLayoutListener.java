/*
 * On every layout pass, cancels any pending keyboard check and schedules a new one 300 ms ahead,
 * so a burst of layouts yields a single check.
 */
package app.circle.publish.input;

import android.view.ViewTreeObserver;

public class InputLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final CircleInputDialog.InputRootLayout layout;

    public InputLayoutListener(CircleInputDialog.InputRootLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onGlobalLayout() {
        this.layout.owner.handler.removeCallbacks(this.layout.keyboardCheck);
        this.layout.owner.handler.postDelayed(this.layout.keyboardCheck, 300);
    }
}
