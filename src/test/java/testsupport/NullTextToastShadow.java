/*
 * Replaces Robolectric's Toast.makeText with a version that turns a null text into an empty string
 * before delegating, so the app can create its toasts under test.
 */
package testsupport;

import android.content.Context;
import android.widget.Toast;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

/** Android's Toast.makeText takes a null text, which the app passes before setText; Robolectric's does not. */
@Implements(Toast.class)
public class NullTextToastShadow extends ShadowToast {

  @Implementation
  protected static Toast makeText(Context context, CharSequence text, int duration) {
    return ShadowToast.makeText(context, text == null ? "" : text, duration);
  }
}
