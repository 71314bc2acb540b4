/*
 * When a finger lifts over the edit text while state is not 1, marks the input shown; returning
 * false lets the edit text handle the touch too.
 */
package app.circle.publish.input;

import android.view.MotionEvent;
import android.view.View;

public class InputEditTouchListener implements View.OnTouchListener {
    public final CircleInputDialog dialog;

    public InputEditTouchListener(CircleInputDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && dialog.state != 1) {
            this.dialog.setStateShown();
        }

        return false;
    }
}
