/*
 * Click handler for the conversation screen's camera button; every tap goes to the activity's
 * static camera-request helper with the activity captured at construction.
 */
package app.chat.ui;

import android.view.View;

import com.velbevo.marryme.chat.ConversationActivity;

public class CameraButtonClickListener implements View.OnClickListener {
    public final ConversationActivity activity;

    public CameraButtonClickListener(ConversationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The camera request is left to the activity.
        ConversationActivity.requestCameraFromActivity(activity);
    }
}
