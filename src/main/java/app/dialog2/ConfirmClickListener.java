/*
 * On a confirm tap, reports the selected indices of both linkage wheels to the dialog's listener,
 * if one is set, then closes the dialog.
 */
package app.dialog2;

import android.view.View;

public class ConfirmClickListener implements View.OnClickListener {
    public final LinkagePickDialog dialog;

    public ConfirmClickListener(LinkagePickDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {

        if (LinkagePickDialog.getListener(dialog) != null) {
            LinkagePickDialog.getListener(dialog).onChoiceSelected(LinkagePickDialog.getFirstPicker(dialog).getSelectedItem(), LinkagePickDialog.getSecondPicker(dialog).getSelectedItem());
        }
        // Must come after the callback, because dismissal clears the listener.
        dialog.dismissIfAlive();
    }
}
