/*
 * Runs Android runtime permission requests with callbacks. request calls onGranted at once when
 * everything is already held; otherwise it files the callback under a fresh request code and asks
 * the system. The activity must forward onRequestPermissionsResult to the static handler here,
 * which removes the callback and calls onGranted only if every result is a grant.
 */
package app.common.util;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.HashMap;
import java.util.Map;

/**
 * Asks for runtime permissions and keeps each callback under its request code until the
 * activity's onRequestPermissionsResult hands the result back.
 */
public class PermissionRequester {
    /**
     * Static and keyed by request code; an entry stays until its result comes back, so a request
     * that is never answered keeps its callback.
     */
    private static final Map<Integer, PermissionCallback> pending = new HashMap<>();
    private static int nextRequestCode = 0x100;

    public static void request(Activity activity, String[] permissions, PermissionCallback callback) {
        boolean allGranted = true;
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                allGranted = false;
                break;
            }
        }
        if (allGranted) {
            callback.onGranted();
            return;
        }
        int requestCode;
        synchronized (pending) {
            // Request codes must fit in the lower 16 bits.
            requestCode = nextRequestCode;
            // Codes run from 0x100 to 0xffff and then wrap, so a code is reused after 65280
            // requests.
            nextRequestCode = nextRequestCode >= 0xffff ? 0x100 : nextRequestCode + 1;
            pending.put(requestCode, callback);
        }
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }

    public static void onRequestPermissionsResult(int requestCode, int[] grantResults) {
        PermissionCallback callback;
        synchronized (pending) {
            callback = pending.remove(requestCode);
        }
        // Unknown or already handled codes are ignored, so a repeated result calls nothing.
        if (callback == null) {
            return;
        }
        // An empty result array, which Android delivers when the request is interrupted, starts
        // allGranted as false and counts as a denial.
        boolean allGranted = grantResults != null && grantResults.length > 0;
        if (grantResults != null) {
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    allGranted = false;
                    break;
                }
            }
        }
        if (allGranted) {
            callback.onGranted();
        } else {
            callback.onDenied();
        }
    }
}
