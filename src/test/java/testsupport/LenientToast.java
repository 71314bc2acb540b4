package testsupport;

import android.content.Context;
import android.widget.Toast;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

/**
 * Toast as the device has it: makeText takes a null text (the app makes its toasts so and sets
 * the text after), where Robolectric's own shadow calls text.toString().
 */
@Implements(Toast.class)
public class LenientToast extends ShadowToast {

  @Implementation
  protected static Toast makeText(Context context, CharSequence text, int duration) {
    return ShadowToast.makeText(context, text == null ? "" : text, duration);
  }
}
