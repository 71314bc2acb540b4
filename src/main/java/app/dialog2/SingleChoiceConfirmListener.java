/*
 * Confirm handler for SingleChoiceDialog: passes the choice view's selected item to the listener,
 * if one is set, then closes the dialog.
 */
package app.dialog2;

import android.view.View;

public class SingleChoiceConfirmListener implements View.OnClickListener {
    public final SingleChoiceDialog dialog;

    public SingleChoiceConfirmListener(SingleChoiceDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The listener must be read before dismissIfAlive, because the dialog's override of that
        // method sets it to null.
        if (SingleChoiceDialog.getListener(dialog) != null) {
            SingleChoiceDialog.getListener(dialog).onItemSelected(SingleChoiceDialog.getChoiceView(dialog).getSelectedItem());
        }
        dialog.dismissIfAlive();
    }
}
