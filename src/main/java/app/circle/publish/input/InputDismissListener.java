package app.circle.publish.input;

import android.content.DialogInterface;

public class InputDismissListener implements DialogInterface.OnDismissListener {
    public final CircleInputDialog dialog;

    public InputDismissListener(CircleInputDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Every dismissal, including an outside touch, runs hide. The isShowing check in hide
        // stops a second dismiss.
        this.dialog.hide();
    }
}
