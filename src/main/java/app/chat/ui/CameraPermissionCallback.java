/*
 * Receives the camera permission outcome for one conversation activity and holds that activity so
 * a grant can open the camera through its static helper.
 */
package app.chat.ui;

import com.velbevo.marryme.chat.ConversationActivity;

import app.common.util.PermissionCallback;

public class CameraPermissionCallback implements PermissionCallback {
    public final ConversationActivity activity;

    public CameraPermissionCallback(ConversationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGranted() {
        // The camera opens only on grant, and denial does nothing.
        ConversationActivity.openCamera(activity);
    }

    @Override
    public void onDenied() {
    }
}
