package testsupport;

import android.content.Context;
import android.widget.Toast;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

/**
 * Toast.makeText takes a null text on a device (the app's ToastHelper makes its toast so and sets
 * the text after); Robolectric's shadow throws on it. Use with @Config(shadows = NullTextToast.class).
 */
@Implements(Toast.class)
public class NullTextToast extends ShadowToast {
  @Implementation
  protected static Toast makeText(Context context, CharSequence text, int duration) {
    return ShadowToast.makeText(context, text == null ? "" : text, duration);
  }
}
