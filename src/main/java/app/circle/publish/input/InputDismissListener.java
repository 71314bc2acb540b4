package app.circle.publish.input;

import android.content.DialogInterface;

public class InputDismissListener implements DialogInterface.OnDismissListener {
    public final CircleInputDialog dialog;

    public InputDismissListener(CircleInputDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Every dismissal, including an outside touch, runs hide. After hide's own dismiss, hide
        // has already run and returns at once.
        this.dialog.hide();
    }
}
