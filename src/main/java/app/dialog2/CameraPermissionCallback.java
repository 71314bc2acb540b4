/*
 * Bridges a runtime camera permission request back to the photo dialog: a grant starts the capture
 * through PhotoPickDialog.onCameraPermitted, and a denial does nothing.
 */
package app.dialog2;

import app.common.util.PermissionCallback;

public class CameraPermissionCallback implements PermissionCallback {
    public final PhotoPickDialog dialog;

    public CameraPermissionCallback(PhotoPickDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onDenied() {
    }

    @Override
    public void onGranted() {
        PhotoPickDialog.onCameraPermitted(dialog);
    }
}
