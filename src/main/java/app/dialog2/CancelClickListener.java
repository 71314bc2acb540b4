/*
 * Closes the linkage picker on a cancel tap without reporting any choice to its listener.
 */
package app.dialog2;

import android.view.View;

public class CancelClickListener implements View.OnClickListener {
    public final LinkagePickDialog dialog;

    public CancelClickListener(LinkagePickDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismissIfAlive();
    }
}
