/*
 * Shows the given converter's current message as a toast over the activity at the top of
 * ActivityStack; it is posted to the main handler so that it runs on the UI thread.
 */
package api.convert;

import app.chat.media.ActivityStack;
import app.common.util.ToastHelper;

public class ShowMessageRunnable implements Runnable {
  public final GsonResponseBodyConverter<?> converter;

  public ShowMessageRunnable(GsonResponseBodyConverter<?> converter) {
    this.converter = converter;
  }

  @Override public void run() {
    ToastHelper.showToast(ActivityStack.INSTANCE.getCurrent(), converter.message);
  }

}
