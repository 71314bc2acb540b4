/*
 * Cancel handler for ChoicePickDialog: closes the dialog through dismissIfAlive without notifying
 * any choice listener.
 */
package app.dialog2;

import android.view.View;

public class DoubleChoiceCancelListener implements View.OnClickListener {
    public final ChoicePickDialog dialog;

    public DoubleChoiceCancelListener(ChoicePickDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismissIfAlive();
    }
}
