/*
 * Switches to text input when a touch on the message field lifts, unless text mode is already
 * active; from voice mode this shrinks the voice area.
 */
package app.chat.inputpanel;

import android.view.MotionEvent;
import android.view.View;

/**
 * 输入框触摸事件
 */

public class EditTextTouchListener implements View.OnTouchListener {

    public final InputPanelController panel;

    public EditTextTouchListener(InputPanelController panel) {
        this.panel = panel;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
            if (panel.state != InputPanelController.INPUT_STATE_PREPARED) {
                panel.showTextInput();
            }
        }
        // Returns false, so the text field still handles the touch itself.
        return false;
    }
}
