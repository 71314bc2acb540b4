package testsupport;

import android.content.Context;
import android.widget.Toast;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

/**
 * Robolectric's toast fails on a null text, which Android accepts (the app makes its toasts with
 * a null text and sets the text after, app/common/util/ToastHelper.java).
 */
@Implements(Toast.class)
public class ToastShadow extends ShadowToast {

  @Implementation
  protected static Toast makeText(Context context, CharSequence text, int duration) {
    Toast toast = new Toast(context);
    toast.setDuration(duration);
    toast.setText(text == null ? "" : text);
    return toast;
  }
}
