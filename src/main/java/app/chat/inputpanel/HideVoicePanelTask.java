package app.chat.inputpanel;

import android.view.View;

/**
 * Hide voice input panel after delay.
 */
public class HideVoicePanelTask implements Runnable {

    public final InputPanelController panel;

    public HideVoicePanelTask(InputPanelController panel) {
        this.panel = panel;
    }

    @Override
    public void run() {
        // Runs 300 ms after showTextInput, so the keyboard animation fills the space first.
        panel.voiceInputView.setVisibility(View.GONE);
    }

}
