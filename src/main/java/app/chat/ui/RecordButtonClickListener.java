/*
 * Switches the input panel to voice mode when the record button is tapped, first requesting the
 * audio recording permission if it is not held. If the permission is granted later,
 * RecordPermissionCallback repeats the same steps.
 */
package app.chat.ui;

import android.Manifest;
import android.view.View;

import com.velbevo.marryme.chat.ConversationActivity;
import com.velbevo.marryme.chat.widget.ConversationInputTypePanel;

import app.chat.inputpanel.InputPanelController;
import app.util.AppUtils;

public class RecordButtonClickListener implements View.OnClickListener {
    public final ConversationActivity activity;

    public RecordButtonClickListener(ConversationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String[] missing = AppUtils.filterDeniedPermissions(activity, new String[]{Manifest.permission.RECORD_AUDIO});
        // Any missing permission hands the panel switch to the permission callback, so nothing
        // opens on this tap.
        if (missing.length > 0) {
            AppUtils.requestPermissions(activity, missing, new RecordPermissionCallback(this));
        } else {
            InputPanelController controller = new InputPanelController(activity, new ConversationInputTypePanel(activity));
            controller.showPanel(InputPanelController.INPUT_STATE_VOICE);
            ConversationActivity.scrollToBottomFromActivity(activity);
        }
    }
}
