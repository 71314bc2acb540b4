/*
 * Finishes a voice-recording request once the audio permission is granted. It shows the voice
 * input panel and scrolls the conversation to its last message, the same as the granted path in
 * RecordButtonClickListener.
 */
package app.chat.ui;

import com.velbevo.marryme.chat.ConversationActivity;
import com.velbevo.marryme.chat.widget.ConversationInputTypePanel;

import app.chat.inputpanel.InputPanelController;
import app.common.util.PermissionCallback;

public class RecordPermissionCallback implements PermissionCallback {
    public final RecordButtonClickListener listener;

    public RecordPermissionCallback(RecordButtonClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onGranted() {
        InputPanelController controller = new InputPanelController(listener.activity, new ConversationInputTypePanel(listener.activity));
        controller.showPanel(InputPanelController.INPUT_STATE_VOICE);
        ConversationActivity.scrollToBottomFromActivity(listener.activity);
    }

    /**
     * A denial does nothing and leaves the input panel as it was.
     */
    @Override
    public void onDenied() {
    }
}
