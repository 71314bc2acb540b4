/*
 * Cancel handler for SingleChoiceDialog: closes it through dismissIfAlive, which also drops the
 * dialog's listener.
 */
package app.dialog2;

import android.view.View;

public class SingleChoiceCancelListener implements View.OnClickListener {
    public final SingleChoiceDialog dialog;

    public SingleChoiceCancelListener(SingleChoiceDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismissIfAlive();
    }
}
