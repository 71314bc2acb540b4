package testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import api.RetrofitManager;
import app.callback.ApiService;
import app.chat.media.UserSession;
import backend.StubServer;
import com.velbevo.marryme.login.bean.LoginInfo;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Plays the host: starts the activities the app asks for, runs the main looper while the app's
 * background threads and the stand-in server work, and finds, taps and types into views.
 */
public final class Driver {

  static {
    // The app ends its process with System.exit when its main screen goes; the host records it.
    System.setSecurityManager(new SecurityManager() {
      @Override public void checkPermission(java.security.Permission permission) {
      }

      @Override public void checkExit(int status) {
        if (closing) {
          throw new AppExit();
        }
      }
    });
  }

  private static volatile boolean closing;

  /** Thrown where the app calls System.exit. */
  public static final class AppExit extends SecurityException {
  }

  private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
  /** Whether the app has ended its process. */
  public boolean exited;

  public Driver() {
    Backend.SERVER.port();
    // the app keeps its session in memory too; each run starts from what its preferences hold
    UserSession.Holder.INSTANCE.loginInfo = null;
  }

  /** Logs in as the app's login does: a code for the mobile, login, the session saved. */
  public Driver loginAs(String mobile) throws IOException {
    ApiService api = RetrofitManager.Holder.INSTANCE.create(ApiService.class);
    api.sendVerifyCode(mobile).execute();
    LoginInfo info = api.login(mobile, StubServer.lastCode(mobile)).execute().body().getData();
    UserSession.Holder.INSTANCE.setLoginInfo(info);
    return this;
  }

  /** Closes every screen still open. */
  public void quit() {
    for (int i = stack.size() - 1; i >= 0; i--) {
      ActivityController<? extends Activity> controller = stack.get(i);
      if (!controller.get().isDestroyed()) {
        destroy(controller);
      }
    }
    stack.clear();
  }

  /** Starts the app from its launcher activity. */
  public Driver launch() {
    Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
        .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
    start(intent);
    return this;
  }

  /** Runs the app until the condition holds; fails after 20 s of the app's time. */
  public Driver until(String what, BooleanSupplier condition) {
    for (int i = 0; i < 400; i++) {
      step();
      if (condition.getAsBoolean()) {
        return this;
      }
    }
    throw new AssertionError("not reached: " + what + " (on " + top().getClass().getSimpleName() + ")");
  }

  /** Runs the app until the given screen is in front. */
  public <T extends Activity> T reach(Class<T> screen) {
    until(screen.getSimpleName(), () -> screen.isInstance(top()));
    return screen.cast(top());
  }

  /** Lets the app run for the given seconds of its time. */
  public Driver idle(double seconds) {
    for (int i = 0; i < seconds * 20; i++) {
      step();
    }
    return this;
  }

  public Activity top() {
    for (int i = stack.size() - 1; i >= 0; i--) {
      Activity activity = stack.get(i).get();
      if (!activity.isFinishing()) {
        return activity;
      }
    }
    throw new AssertionError("no screen left");
  }

  public Driver tap(int viewId) {
    View view = top().findViewById(viewId);
    if (view == null) {
      throw new AssertionError("no view " + viewId + " on " + top().getClass().getSimpleName());
    }
    view.performClick();
    step();
    return this;
  }

  public Driver type(int viewId, String text) {
    ((TextView) top().findViewById(viewId)).setText(text);
    step();
    return this;
  }

  /** The texts the top screen shows, in view order. */
  public List<String> texts() {
    List<String> texts = new ArrayList<>();
    collect(top().getWindow().getDecorView(), texts);
    return texts;
  }

  private static void collect(View view, List<String> texts) {
    if (view.getVisibility() != View.VISIBLE) {
      return;
    }
    if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
      texts.add(((TextView) view).getText().toString());
    }
    if (view instanceof ViewGroup) {
      ViewGroup group = (ViewGroup) view;
      for (int i = 0; i < group.getChildCount(); i++) {
        collect(group.getChildAt(i), texts);
      }
    }
  }

  private void step() {
    try {
      Thread.sleep(5);
    } catch (InterruptedException e) {
      throw new IllegalStateException(e);
    }
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    Intent next;
    while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
      start(next);
    }
    for (ActivityController<? extends Activity> controller : new ArrayList<>(stack)) {
      if (controller.get().isFinishing()) {
        stack.remove(controller);
        destroy(controller);
      }
    }
  }

  private void destroy(ActivityController<? extends Activity> controller) {
    closing = true;
    try {
      controller.pause().stop().destroy();
    } catch (AppExit e) {
      exited = true;
    } finally {
      closing = false;
    }
  }

  @SuppressWarnings("unchecked")
  private void start(Intent intent) {
    if (intent.getComponent() == null) {
      return;
    }
    try {
      Class<? extends Activity> type =
          (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
      if (!stack.isEmpty()) {
        stack.get(stack.size() - 1).pause().stop();
      }
      stack.add(Robolectric.buildActivity(type, intent).setup());
    } catch (ClassNotFoundException e) {
      throw new AssertionError(e);
    }
  }

  /** Taps a view anywhere, in a dialog's window too. */
  public Driver tap(View view) {
    view.performClick();
    step();
    return this;
  }

  /** Presses and holds a view. */
  public Driver longPress(View view) {
    view.performLongClick();
    step();
    return this;
  }

  /** Drags a finger up (negative dy) or down over a view, slowly enough that nothing is flung. */
  public Driver swipe(View view, float dy) {
    long t = android.os.SystemClock.uptimeMillis();
    float x = view.getWidth() / 2f;
    float y = view.getHeight() / 2f;
    touch(view, t, t, android.view.MotionEvent.ACTION_DOWN, x, y);
    for (int i = 1; i <= 10; i++) {
      touch(view, t, t + 20 * i, android.view.MotionEvent.ACTION_MOVE, x, y + dy * i / 10);
    }
    touch(view, t, t + 1000, android.view.MotionEvent.ACTION_MOVE, x, y + dy);
    touch(view, t, t + 1100, android.view.MotionEvent.ACTION_UP, x, y + dy);
    return idle(1);
  }

  private static void touch(View view, long down, long time, int action, float x, float y) {
    android.view.MotionEvent event = android.view.MotionEvent.obtain(down, time, action, x, y, 0);
    view.dispatchTouchEvent(event);
    event.recycle();
  }

  /** Presses the back key on the top screen; the screen beneath it comes to the front again. */
  public Driver back() {
    Activity gone = top();
    gone.onBackPressed();
    step();
    if (gone.isFinishing() && !stack.isEmpty()) {
      stack.get(stack.size() - 1).restart().resume();
      step();
    }
    return this;
  }
}
