/*
 * Dismisses the owning ConfirmDialog through dismissIfAlive, which does nothing once the dialog or
 * activity is gone.
 */
package app.dialog;

import android.view.View;

public class ConfirmDismissListener implements View.OnClickListener {

    public final ConfirmDialog dialog;

    public ConfirmDismissListener(ConfirmDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismissIfAlive();
    }
}
