/*
 * Confirm handler for ChoicePickDialog: reports both pickers' selected items to the dialog's
 * listener, if one is set, then closes the dialog whether or not anyone was notified.
 */
package app.dialog2;

import android.view.View;

public class DoubleChoiceConfirmListener implements View.OnClickListener {
    public final ChoicePickDialog dialog;

    public DoubleChoiceConfirmListener(ChoicePickDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (ChoicePickDialog.getListener(dialog) != null) {
            ChoicePickDialog.getListener(dialog).onChoiceSelected(dialog.firstPicker.getSelectedItem(), dialog.secondPicker.getSelectedItem());
        }
        dialog.dismissIfAlive();
    }
}
