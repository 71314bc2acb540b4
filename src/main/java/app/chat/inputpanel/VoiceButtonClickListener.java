/*
 * Switches the panel from text input to voice input when the voice button is clicked, after
 * checking record audio permission.
 */
package app.chat.inputpanel;

import android.Manifest;
import android.view.View;
import android.view.ViewGroup;

import app.util.AppUtils;

/**
 * 选择语音点击事件
 */

public class VoiceButtonClickListener implements View.OnClickListener {

    public final InputPanelController panel;

    public VoiceButtonClickListener(InputPanelController panel) {
        this.panel = panel;
    }

    @Override
    public void onClick(View view) {
        if (panel.state == InputPanelController.INPUT_STATE_VOICE) {
            return;
        }
        String[] deniedPermissions = AppUtils.filterDeniedPermissions(panel.activity, new String[]{
                Manifest.permission.RECORD_AUDIO,
        });
        if (deniedPermissions.length > 0) {
            // The callback does nothing, so after the user grants permission another click is
            // needed to switch.
            AppUtils.requestPermissions(panel.activity, deniedPermissions, new EmptyPermissionCallback(this));
        } else {
            if (panel.state == InputPanelController.INPUT_STATE_PREPARED) {
                // Only text mode switches, and setting state first makes a repeat click return
                // early; the view is shown at 0.1dp, the keyboard hides, and ShowVoicePanelTask
                // grows it 100 ms later.
                panel.state = InputPanelController.INPUT_STATE_VOICE;
                ViewGroup.LayoutParams params = panel.voiceInputView.getLayoutParams();
                params.height = AppUtils.dpToPx(0.1f);
                panel.voiceInputView.setLayoutParams(params);
                panel.voiceInputView.setVisibility(View.VISIBLE);
                panel.resetInputPanel();
                panel.voiceInputView.postDelayed(new ShowVoicePanelTask(this), 100);
            }
        }
    }
}
