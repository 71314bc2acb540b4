/*
 * Click handler that closes its CertDetailDialog through dismissIfAlive, keeping a reference to
 * the dialog for as long as the view holds the listener.
 */
package app.dialog2;

import android.view.View;

public class CertDetailCloseListener implements View.OnClickListener {
    public final CertDetailDialog dialog;

    public CertDetailCloseListener(CertDetailDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismissIfAlive();
    }
}
