/*
 * Clicking the dialog's root layout hides the dialog through its owner; the second constructor
 * argument is not stored.
 */
package app.circle.publish.input;

import android.view.View;

public class InputRootClickListener implements View.OnClickListener {
    public final CircleInputDialog.InputRootLayout layout;

    public InputRootClickListener(CircleInputDialog.InputRootLayout layout, CircleInputDialog dialog) {
        this.layout = layout;
    }

    @Override
    public void onClick(View v) {
        this.layout.owner.hide();
    }
}
