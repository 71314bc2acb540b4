/*
 * Keeps one shared toast in a static field and replaces it on each call. The toast is built on the
 * application context, so no activity is held.
 */
package app.common.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Shows one toast at a time, cancelling the previous one.
 */
public class ToastHelper {
    public static Toast toast;

    public ToastHelper() {

    }

    public static synchronized void showToast(Context context, String text) {
        if (toast != null) {
            toast.cancel();
        }

        // A null context still cancels the previous toast before returning.
        if (context == null) {
            return;
        }

        toast = Toast.makeText(context.getApplicationContext(), null, Toast.LENGTH_SHORT);
        toast.setText(text);
        toast.show();
    }

    public static synchronized void cancelToast() {
        if (toast != null) {
            toast.cancel();
        }
    }
}
