/*
 * Passes permission grants and denials through to a wrapped callback. When the wrapped callback is
 * null, both results are dropped.
 */
package app.common.util;

public final class DelegatingCallback implements PermissionCallback {
    public final PermissionCallback wrapped;

    public DelegatingCallback(PermissionCallback wrapped) {
        this.wrapped = wrapped;
    }

    @Override
    public void onGranted() {
        if (wrapped != null) {
            wrapped.onGranted();
        }

    }

    @Override
    public void onDenied() {
        if (wrapped != null) {
            wrapped.onDenied();
        }

    }
}
