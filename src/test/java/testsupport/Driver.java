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

  /** A run of the app on a fresh backend. */
  public Driver() {
    this(Backend.fresh());
  }

  /** Another run of the app on the backend given, which keeps what earlier runs stored. */
  public Driver(StubServer backend) {
    // the app keeps its session and its preferences in statics too; each run starts from its own
    UserSession.Holder.INSTANCE.loginInfo = null;
    app.common.util.PreferenceHelper.prefs = null;
    app.common.util.StorageUtils.filesRootPath = null;
    app.common.util.StorageUtils.cacheRootPath = null;
  }

  /** Logs in as the app's login does: a code for the mobile, login, the session saved. */
  public Driver loginAs(String mobile) throws IOException {
    ApiService api = RetrofitManager.Holder.INSTANCE.create(ApiService.class);
    api.sendVerifyCode(mobile).execute();
    LoginInfo info = api.login(mobile, StubServer.lastCode(mobile)).execute().body().getData();
    UserSession.Holder.INSTANCE.setLoginInfo(info);
    return this;
  }

  /** Closes every screen still open, and ends the app's process: what it kept in statics goes. */
  public void quit() {
    for (int i = stack.size() - 1; i >= 0; i--) {
      ActivityController<? extends Activity> controller = stack.get(i);
      if (!controller.get().isDestroyed()) {
        destroy(controller);
      }
    }
    stack.clear();
    clear(app.common.util.event.EventBus.getInstance(), app.common.util.event.EventBus.class, "listeners");
    clear(null, androidx.core.content.FileProvider.class, "sCache");
  }

  private static void clear(Object owner, Class<?> type, String mapField) {
    try {
      java.lang.reflect.Field field = type.getDeclaredField(mapField);
      field.setAccessible(true);
      ((java.util.Map<?, ?>) field.get(owner)).clear();
    } catch (ReflectiveOperationException e) {
      throw new IllegalStateException(e);
    }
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
      if (reusesTop(intent, type)) {
        return;
      }
      if (!stack.isEmpty()) {
        stack.get(stack.size() - 1).pause().stop();
      }
      stack.add(Robolectric.buildActivity(type, intent).setup());
    } catch (ClassNotFoundException e) {
      throw new AssertionError(e);
    }
  }

  /** Taps a view in the dialog shown last that holds it (a DialogFragment's or a plain dialog). */
  public Driver tapInDialog(int viewId) {
    dialogView(viewId).performClick();
    step();
    return this;
  }

  /** Types into a view of the dialog shown last that holds it. */
  public Driver typeInDialog(int viewId, String text) {
    ((TextView) dialogView(viewId)).setText(text);
    step();
    return this;
  }

  private static View dialogView(int viewId) {
    List<android.app.Dialog> shown = org.robolectric.shadows.ShadowDialog.getShownDialogs();
    for (int i = shown.size() - 1; i >= 0; i--) {
      View view = shown.get(i).isShowing() ? shown.get(i).findViewById(viewId) : null;
      if (view != null) {
        return view;
      }
    }
    throw new AssertionError("no dialog shows view " + viewId);
  }
  /**
   * Scrolls the list on the top screen until a row shows the text, and taps the text there: the
   * tap goes to the nearest view under it that listens for clicks, as a finger's would.
   */
  public Driver tapRow(int listId, String text) {
    View view = textIn(row(listId, text), text);
    while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
      view = (View) view.getParent();
    }
    view.performClick();
    step();
    return this;
  }

  /** Scrolls the list until a row shows the text, and taps the view with the given id in that row. */
  public Driver tapInRow(int listId, String text, int viewId) {
    row(listId, text).findViewById(viewId).performClick();
    step();
    return this;
  }

  /** Whether a row of the list on the top screen shows the text, scrolling the list through. */
  public boolean listShows(int listId, String text) {
    try {
      row(listId, text);
      return true;
    } catch (AssertionError e) {
      return false;
    }
  }

  private View row(int listId, String text) {
    androidx.recyclerview.widget.RecyclerView list = top().findViewById(listId);
    for (int position = 0; position < list.getAdapter().getItemCount(); position++) {
      list.scrollToPosition(position);
      step();
      for (int i = 0; i < list.getChildCount(); i++) {
        if (textIn(list.getChildAt(i), text) != null) {
          return list.getChildAt(i);
        }
      }
    }
    throw new AssertionError("no row shows " + text);
  }

  private static View textIn(View view, String text) {
    if (view.getVisibility() != View.VISIBLE) {
      return null;
    }
    if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
      return view;
    }
    if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        View found = textIn(((ViewGroup) view).getChildAt(i), text);
        if (found != null) {
          return found;
        }
      }
    }
    return null;
  }

  /** The screen's window and the windows of the dialogs shown over it. */
  public List<View> windows() {
    List<View> roots = new ArrayList<>();
    roots.add(top().getWindow().getDecorView());
    if (top() instanceof androidx.fragment.app.FragmentActivity) {
      dialogs(((androidx.fragment.app.FragmentActivity) top()).getSupportFragmentManager(), roots);
    }
    return roots;
  }

  private static void dialogs(androidx.fragment.app.FragmentManager manager, List<View> roots) {
    for (androidx.fragment.app.Fragment fragment : manager.getFragments()) {
      if (fragment instanceof androidx.fragment.app.DialogFragment) {
        android.app.Dialog dialog = ((androidx.fragment.app.DialogFragment) fragment).getDialog();
        if (dialog != null && dialog.isShowing()) {
          roots.add(dialog.getWindow().getDecorView());
        }
      }
      if (fragment.isAdded()) {
        dialogs(fragment.getChildFragmentManager(), roots);
      }
    }
  }

  /** The shown views with the given id on the screen and its dialogs, in view order. */
  public List<View> views(int viewId) {
    List<View> found = new ArrayList<>();
    for (View root : windows()) {
      find(root, viewId, found);
    }
    return found;
  }

  /** The shown views with the given id in and under the given view, in view order. */
  public static List<View> views(View root, int viewId) {
    List<View> found = new ArrayList<>();
    find(root, viewId, found);
    return found;
  }

  private static void find(View view, int viewId, List<View> found) {
    if (view.getVisibility() != View.VISIBLE) {
      return;
    }
    if (view.getId() == viewId) {
      found.add(view);
    }
    if (view instanceof ViewGroup) {
      ViewGroup group = (ViewGroup) view;
      for (int i = 0; i < group.getChildCount(); i++) {
        find(group.getChildAt(i), viewId, found);
      }
    }
  }

  /** Taps the first shown view that shows the given text, on the screen or a dialog over it. */
  public Driver tapText(String text) {
    View[] found = new View[1];
    until("\"" + text + "\" shown", () -> {
      for (View root : windows()) {
        found[0] = withText(root, text);
        if (found[0] != null) {
          return true;
        }
      }
      return false;
    });
    found[0].performClick();
    step();
    return this;
  }

  private static View withText(View view, String text) {
    if (view.getVisibility() != View.VISIBLE) {
      return null;
    }
    if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
      return view;
    }
    if (view instanceof ViewGroup) {
      ViewGroup group = (ViewGroup) view;
      for (int i = 0; i < group.getChildCount(); i++) {
        View found = withText(group.getChildAt(i), text);
        if (found != null) {
          return found;
        }
      }
    }
    return null;
  }

  /** The texts shown in and under the given view. */
  public static List<String> texts(View view) {
    List<String> texts = new ArrayList<>();
    collect(view, texts);
    return texts;
  }

  /** Pulls the view's content down by the given px and lets go, as a finger does. */
  public Driver pull(View view, int px) {
    long t = android.os.SystemClock.uptimeMillis();
    view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 50, 10, 0));
    for (int y = 10; y <= px; y += 20) {
      view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_MOVE, 50, y, 0));
    }
    view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_UP, 50, px, 0));
    step();
    return this;
  }

  /** Hands an intent to the top screen as Android does for a single-task screen already open. */
  public Driver newIntent(Intent intent) {
    for (int i = stack.size() - 1; i >= 0; i--) {
      if (stack.get(i).get() == top()) {
        stack.get(i).newIntent(intent);
        break;
      }
    }
    step();
    return this;
  }

  /**
   * Runs until the given screen is in front again after the screens above it closed, and brings
   * it back to the front (restart, start, resume) as Android does.
   */
  public <T extends Activity> T back(Class<T> screen) {
    T activity = reach(screen);
    for (ActivityController<? extends Activity> controller : stack) {
      if (controller.get() == activity && activity instanceof androidx.lifecycle.LifecycleOwner
          && !((androidx.lifecycle.LifecycleOwner) activity).getLifecycle().getCurrentState()
              .isAtLeast(androidx.lifecycle.Lifecycle.State.STARTED)) {
        controller.restart().resume();
      }
    }
    step();
    return activity;
  }

  /** Runs the app until it starts an activity matching the condition (one outside the app too) and returns it. */
  public Intent started(String what, java.util.function.Predicate<Intent> condition) {
    for (int i = 0; i < 400; i++) {
      try {
        Thread.sleep(5);
      } catch (InterruptedException e) {
        throw new IllegalStateException(e);
      }
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
      Intent next = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
      if (next != null && condition.test(next)) {
        return next;
      }
    }
    throw new AssertionError("not started: " + what);
  }

  /** The dialog shown on the top screen under the tag; fails when it is not there. */
  public androidx.fragment.app.DialogFragment dialog(String tag) {
    androidx.fragment.app.Fragment fragment = ((androidx.fragment.app.FragmentActivity) top())
        .getSupportFragmentManager().findFragmentByTag(tag);
    if (!(fragment instanceof androidx.fragment.app.DialogFragment) || fragment.getView() == null) {
      throw new AssertionError("no dialog " + tag + " on " + top().getClass().getSimpleName());
    }
    return (androidx.fragment.app.DialogFragment) fragment;
  }

  /** Taps a view of the dialog shown under the tag. */
  public Driver tapIn(String tag, int viewId) {
    dialog(tag).getView().findViewById(viewId).performClick();
    step();
    return this;
  }

  /** Drags a finger down (dy > 0) or up (dy < 0) over the view, holds it still, and lets go. */
  public Driver drag(View view, float dy) {
    long t = android.os.SystemClock.uptimeMillis();
    float x = view.getWidth() / 2f;
    float y = view.getHeight() / 2f;
    view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
    for (int i = 1; i <= 10; i++) {
      view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + i * 100, android.view.MotionEvent.ACTION_MOVE, x, y + dy * i / 10, 0));
    }
    view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 2000, android.view.MotionEvent.ACTION_MOVE, x, y + dy, 0));
    view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 2010, android.view.MotionEvent.ACTION_UP, x, y + dy, 0));
    step();
    return this;
  }

  /** A singleTop screen already in front gets the intent through onNewIntent, as Android does. */
  private boolean reusesTop(Intent intent, Class<? extends Activity> type) {
    if (stack.isEmpty() || stack.get(stack.size() - 1).get().isFinishing()
        || stack.get(stack.size() - 1).get().getClass() != type) {
      return false;
    }
    int mode;
    try {
      mode = RuntimeEnvironment.getApplication().getPackageManager()
          .getActivityInfo(intent.getComponent(), 0).launchMode;
    } catch (android.content.pm.PackageManager.NameNotFoundException e) {
      return false;
    }
    if (mode != android.content.pm.ActivityInfo.LAUNCH_SINGLE_TOP
        && (intent.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) == 0) {
      return false;
    }
    stack.get(stack.size() - 1).newIntent(intent);
    return true;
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
