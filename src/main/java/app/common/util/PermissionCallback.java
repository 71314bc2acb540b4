/*
 * PermissionRequester calls at most one of these per request: onGranted when every permission is
 * held, otherwise onDenied.
 */
package app.common.util;

/**
 * Outcome of a runtime permission request made through PermissionRequester.
 */
public interface PermissionCallback {
    void onGranted();

    void onDenied();
}
