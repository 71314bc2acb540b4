/*
 * Opens the input panel in its prepared state when a touch on the input view ends.
 */
package app.chat.ui;

import android.view.MotionEvent;
import android.view.View;

import com.velbevo.marryme.chat.ConversationActivity;
import com.velbevo.marryme.chat.widget.ConversationInputTypePanel;

import app.chat.inputpanel.InputPanelController;

public class InputTouchListener implements View.OnTouchListener {
    public final ConversationActivity activity;

    public InputTouchListener(ConversationActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only the finger lift opens the panel, so down and move events pass without effect.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            InputPanelController controller = new InputPanelController(activity, new ConversationInputTypePanel(activity));
            controller.showPanel(InputPanelController.INPUT_STATE_PREPARED);
        }
        // Returning false leaves the event unconsumed, so the touched view still handles the touch
        // itself.
        return false;
    }
}
