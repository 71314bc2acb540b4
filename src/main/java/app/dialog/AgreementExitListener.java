/*
 * Calls ActivityStack.finishAll() when disagree is tapped. The dialog argument is ignored.
 */
package app.dialog;

import android.view.View;

import app.chat.media.ActivityStack;

public class AgreementExitListener implements View.OnClickListener {


    public AgreementExitListener(AgreementDialog dialog) {
    }

    @Override
    public void onClick(View v) {
        ActivityStack.finishAll();
    }
}
