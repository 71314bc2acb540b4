/*
 * Permission callback whose grant and denial handlers both do nothing, so a request result
 * triggers no further action.
 */
package app.chat.inputpanel;

import app.common.util.PermissionCallback;

/**
 * 处理权限回调
 */

public class EmptyPermissionCallback implements PermissionCallback {

    public EmptyPermissionCallback(VoiceButtonClickListener listener) {
    }

    @Override
    public void onDenied() {

    }

    @Override
    public void onGranted() {

    }
}
