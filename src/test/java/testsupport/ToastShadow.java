package testsupport;

import android.content.Context;
import android.widget.Toast;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

/**
 * The app makes its toasts as Android allows, with null text set afterwards
 * (Toast.makeText(context, null, duration) then setText); Robolectric's own shadow fails on the
 * null. Use with @Config(shadows = ToastShadow.class).
 */
@Implements(Toast.class)
public class ToastShadow extends ShadowToast {

  @Implementation
  protected static Toast makeText(Context context, CharSequence text, int duration) {
    return ShadowToast.makeText(context, text == null ? "" : text, duration);
  }
}
