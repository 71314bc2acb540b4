package testsupport;

import android.content.Context;
import android.widget.Toast;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

/**
 * Android makes a toast from null text and lets setText fill it in later (the app's ToastHelper
 * does so); Robolectric's own shadow throws on the null. Use with @Config(shadows = NullTextToast.class).
 */
@Implements(Toast.class)
public class NullTextToast extends ShadowToast {

  @Implementation
  protected static Toast makeText(Context context, CharSequence text, int duration) {
    return ShadowToast.makeText(context, text == null ? "" : text, duration);
  }
}
