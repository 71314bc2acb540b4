/*
 * Drives the app under Robolectric, acting as both the user and Android. A list of
 * ActivityControllers in start order stands in for the back stack. Every action ends with step(),
 * which advances the main looper 50 ms, launches the intents the app recorded, destroys finished
 * screens and brings the new top back. Intents the app sends wait in sent until started() claims
 * them. Queries read the top screen, its dialog and popup windows found through
 * WindowManagerGlobal, and a RecyclerView scrolled row by row, looking only at VISIBLE views. A
 * static security manager turns System.exit during a screen's teardown into AppExit, which sets
 * exited.
 */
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
      // Every other permission check passes, so the manager affects exit calls only.
      @Override public void checkPermission(java.security.Permission permission) {
      }

      // closing is true only inside destroy(); an exit at any other time is let through and ends
      // the JVM.
      @Override public void checkExit(int status) {
        if (closing) {
          throw new AppExit();
        }
      }
    });
  }

  /**
   * Read by the security manager on whichever thread calls System.exit; volatile makes the writes
   * in destroy() visible there.
   */
  private static volatile boolean closing;

  /** Thrown where the app calls System.exit. */
  public static final class AppExit extends SecurityException {
  }

  /**
   * Controllers of the screens started, oldest first. The last one may be finishing until the next
   * step() removes it.
   */
  private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
  /** Whether the app has ended its process. */
  public boolean exited;
  /** The intents the app sent that no {@link #started} call has claimed yet, oldest first. */
  private final List<Intent> sent = new ArrayList<>();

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
    // The calls run synchronously on the test thread through the app's own Retrofit, so they reach
    // whatever base URL Backend set last.
    ApiService api = RetrofitManager.Holder.INSTANCE.create(ApiService.class);
    api.sendVerifyCode(mobile).execute();
    // lastCode reads the code the stub server issued for this mobile. A non-2xx reply gives a null
    // body(), and the chain then throws NullPointerException.
    LoginInfo info = api.login(mobile, StubServer.lastCode(mobile)).execute().body().getData();
    UserSession.Holder.INSTANCE.setLoginInfo(info);
    return this;
  }

  /** Closes every screen still open, and ends the app's process: what it kept in statics goes. */
  public void quit() {
    // Newest first, so screens are torn down in reverse start order, as a back stack unwinds.
    // Screens already destroyed are skipped.
    for (int i = stack.size() - 1; i >= 0; i--) {
      ActivityController<? extends Activity> controller = stack.get(i);
      if (!controller.get().isDestroyed()) {
        destroy(controller);
      }
    }
    stack.clear();
    // The event bus listeners and the FileProvider cache are static maps that outlive activities.
    // Emptying them keeps one run's entries out of the next.
    clear(app.common.util.event.EventBus.getInstance(), app.common.util.event.EventBus.class, "listeners");
    clear(null, androidx.core.content.FileProvider.class, "sCache");
  }

  /**
   * Empties a private Map field by reflection; owner is null for a static field. A renamed field
   * shows up as IllegalStateException, and a field of another type as ClassCastException.
   */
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
    // 400 steps of 50 ms make 400 × 50 ms = 20 s of looper time. Each step also sleeps 5 ms, so
    // this is at least 2 s of real time.
    for (int i = 0; i < 400; i++) {
      step();
      if (condition.getAsBoolean()) {
        return this;
      }
    }
    // Names the screen in front, so the failure shows where the app got stuck.
    throw new AssertionError("not reached: " + what + " (on " + top().getClass().getSimpleName() + ")");
  }

  /** Runs the app until the given screen is in front. */
  public <T extends Activity> T reach(Class<T> screen) {
    // top() skips finishing screens, so the condition holds only once this class is the newest
    // screen that is not finishing.
    until(screen.getSimpleName(), () -> screen.isInstance(top()));
    return screen.cast(top());
  }

  /** Lets the app run for the given seconds of its time. */
  public Driver idle(double seconds) {
    // 20 steps per second. For example, idle(0.5) runs 10 steps. idle(0.01) still runs one,
    // because 0 < 0.2, and idle(0) runs none.
    for (int i = 0; i < seconds * 20; i++) {
      step();
    }
    return this;
  }

  /**
   * Skips screens that called finish() but that step() has not yet removed. After quit() the stack
   * is empty and this throws.
   */
  public Activity top() {
    for (int i = stack.size() - 1; i >= 0; i--) {
      Activity activity = stack.get(i).get();
      if (!activity.isFinishing()) {
        return activity;
      }
    }
    throw new AssertionError("no screen left");
  }

  /**
   * Searches only the top screen's own view tree, not dialog or popup windows; tapInDialog covers
   * those.
   */
  public Driver tap(int viewId) {
    View view = top().findViewById(viewId);
    if (view == null) {
      throw new AssertionError("no view " + viewId + " on " + top().getClass().getSimpleName());
    }
    return tap(view);
  }

  /** Taps a view anywhere, in a dialog's window too; fails on one the user can't see or use. */
  public Driver tap(View view) {
    // Checks before clicking, so a hidden or disabled view fails the test instead of being
    // clicked.
    usable(view);
    view.performClick();
    // One step lets the work posted by the click run and brings up any screen the click started.
    step();
    return this;
  }

  public Driver type(int viewId, String text) {
    return type(top().findViewById(viewId), text);
  }

  /**
   * Sets the text directly, so text watchers fire but no key events are sent. A view that is not a
   * TextView gives ClassCastException, and a missing id gives NullPointerException.
   */
  private Driver type(View view, String text) {
    ((TextView) view).setText(text);
    step();
    return this;
  }

  private void usable(View view) {
    // isShown also requires every ancestor to be VISIBLE and the view to be attached to a window.
    if (!view.isShown() || !view.isEnabled()) {
      throw new AssertionError("not shown or not enabled: "
          + view.getResources().getResourceEntryName(view.getId()) + " on " + top().getClass().getSimpleName());
    }
  }

  /** Presses and holds a view; fails on one the user can't see or use. */
  public Driver longPress(View view) {
    usable(view);
    view.performLongClick();
    step();
    return this;
  }

  /**
   * Presses the back key as a phone does: the key goes down and up to the window in front, a
   * dialog or popup of the top screen when one shows, else the screen; their own key handling
   * runs first. If the screen closes, the one beneath comes to the front.
   */
  public Driver back() {
    // windows() lists the frontmost dialog or popup first and the screen last, so a dialog gets
    // the key before its activity does.
    View window = windows().get(0);
    window.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
    window.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_BACK));
    // The step removes the screen if the key finished it and resumes the screen beneath.
    step();
    return this;
  }

  /** The windows the top screen shows, the one in front first: its dialogs and popups, then its own. */
  public List<View> windows() {
    List<View> windows = new ArrayList<>();
    View screen = top().getWindow().getDecorView();
    // Every root view added through the window manager, in the order they were added; the loop
    // walks it backwards to put the newest first.
    List<View> all = android.view.WindowManagerGlobal.getInstance().getWindowViews();
    for (int i = all.size() - 1; i >= 0; i--) {
      // Keeps only shown windows whose context unwraps to the top activity, leaving out hidden
      // windows and those of screens beneath.
      if (all.get(i) != screen && all.get(i).isShown() && activity(all.get(i).getContext()) == top()) {
        windows.add(all.get(i));
      }
    }
    // Always last, even when nothing else shows, so callers can treat the final entry as the
    // screen itself.
    windows.add(screen);
    return windows;
  }

  /** The view, or when it doesn't take the touch, its nearest ancestor that does: where a finger's lands. */
  public static View landing(View view, java.util.function.Predicate<View> takes) {
    // Climbs the parents while they are Views. The view root above the decor view is not a View,
    // which ends the loop. If nothing takes the touch, the view itself is returned.
    for (View under = view; under != null;
        under = under.getParent() instanceof View ? (View) under.getParent() : null) {
      if (takes.test(under)) {
        return under;
      }
    }
    return view;
  }

  private static Activity activity(android.content.Context context) {
    // A dialog's or popup's context may wrap the activity in ContextWrappers. A context with no
    // activity underneath gives null and never matches top().
    while (!(context instanceof Activity) && context instanceof android.content.ContextWrapper) {
      context = ((android.content.ContextWrapper) context).getBaseContext();
    }
    return context instanceof Activity ? (Activity) context : null;
  }

  /** The texts the top screen shows, in view order. */
  public List<String> texts() {
    return texts(top().getWindow().getDecorView());
  }

  /** The texts shown in and under the given view. */
  public static List<String> texts(View view) {
    List<String> texts = new ArrayList<>();
    collect(view, texts);
    return texts;
  }

  private static void collect(View view, List<String> texts) {
    // INVISIBLE and GONE both cut off the whole subtree. Ancestors are not checked here, so a walk
    // started below a hidden parent still collects.
    if (view.getVisibility() != View.VISIBLE) {
      return;
    }
    // Empty texts are skipped. Buttons and EditTexts count too, since they are TextViews; hints
    // are not read.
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

  /** The first shown view in and under the given view that shows the text, or null. */
  private static View withText(View view, String text) {
    if (view.getVisibility() != View.VISIBLE) {
      return null;
    }
    // The whole text must match exactly: "OK" does not match "OK!".
    if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
      return view;
    }
    if (view instanceof ViewGroup) {
      ViewGroup group = (ViewGroup) view;
      for (int i = 0; i < group.getChildCount(); i++) {
        // Depth-first, so a match in an earlier child's subtree wins over a later sibling.
        View found = withText(group.getChildAt(i), text);
        if (found != null) {
          return found;
        }
      }
    }
    return null;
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
    // A parent is added before its children. Passing View.NO_ID would collect every visible view
    // without an id.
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

  /**
   * Advances the app's time a step, starts the activities it asked for, and ends the ones that
   * finished; when the screen in front finishes, the one now on top comes back to the front
   * (restart, start, resume), as Android brings it back.
   */
  private void step() {
    tick();
    Intent next;
    // getNextStartedActivity removes each recorded intent as it returns it, so no intent is
    // handled twice. A screen whose onCreate starts another during start() is caught on the loop's
    // next pass.
    while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
      start(next);
    }
    // The newest controller after new screens start but before removals; if it changes, the screen
    // in front was finished.
    ActivityController<? extends Activity> front = stack.isEmpty() ? null : stack.get(stack.size() - 1);
    // Iterates a copy, since stack shrinks inside the loop. Finishing screens below the top are
    // destroyed here too.
    for (ActivityController<? extends Activity> controller : new ArrayList<>(stack)) {
      if (controller.get().isFinishing()) {
        stack.remove(controller);
        destroy(controller);
      }
    }
    if (!stack.isEmpty() && stack.get(stack.size() - 1) != front) {
      // For example, with [Main, Detail] and Detail finishing, front is Detail. Detail is removed,
      // Main is now newest and differs, so Main runs onRestart, onStart and onResume.
      stack.get(stack.size() - 1).restart().resume();
    }
  }

  /** Runs the main looper for 50 ms of the app's time, while its background threads work a little. */
  private static void tick() {
    try {
      // This real 5 ms pause gives the app's background threads and the stub server time to
      // progress; idling the looper alone only advances the shadow clock.
      Thread.sleep(5);
    } catch (InterruptedException e) {
      throw new IllegalStateException(e);
    }
    // Runs every main-looper task due within the next 50 ms of the shadow clock and advances
    // SystemClock by that much.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
  }

  private void destroy(ActivityController<? extends Activity> controller) {
    // An app that exits while pausing, stopping or destroying unwinds here instead of ending the
    // JVM. The finally resets the flag even when another exception escapes.
    closing = true;
    try {
      controller.pause().stop().destroy();
    } catch (AppExit e) {
      // Lifecycle calls after the exit point are skipped; for example, an exit in onPause leaves
      // the screen not stopped or destroyed.
      exited = true;
    } finally {
      closing = false;
    }
  }

  @SuppressWarnings("unchecked")
  private void start(Intent intent) {
    // Every intent is recorded for started(), including those that name no component, such as
    // intents to other apps, which are never launched.
    sent.add(intent);
    if (intent.getComponent() == null) {
      return;
    }
    try {
      // A class missing from the test classpath fails the test as an AssertionError.
      Class<? extends Activity> type =
          (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
      if (reusesTop(intent, type)) {
        return;
      }
      if (!stack.isEmpty()) {
        // The screen beneath is paused and stopped before the new one is set up, which runs
        // create, start, postCreate, resume and visible.
        stack.get(stack.size() - 1).pause().stop();
      }
      stack.add(Robolectric.buildActivity(type, intent).setup());
    } catch (ClassNotFoundException e) {
      throw new AssertionError(e);
    }
  }

  /** A singleTop screen already in front gets the intent through onNewIntent, as Android does. */
  private boolean reusesTop(Intent intent, Class<? extends Activity> type) {
    // Only the newest screen qualifies, and only if it is not finishing and is of exactly this
    // class; a subclass does not count.
    if (stack.isEmpty() || stack.get(stack.size() - 1).get().isFinishing()
        || stack.get(stack.size() - 1).get().getClass() != type) {
      return false;
    }
    int mode;
    try {
      // The launch mode declared in the manifest. A component the package manager does not know is
      // treated as an ordinary launch.
      mode = RuntimeEnvironment.getApplication().getPackageManager()
          .getActivityInfo(intent.getComponent(), 0).launchMode;
    } catch (android.content.pm.PackageManager.NameNotFoundException e) {
      return false;
    }
    // Either singleTop in the manifest or FLAG_ACTIVITY_SINGLE_TOP on the intent reuses the
    // screen. Other launch modes are not checked here; tests use the public newIntent for a
    // singleTask screen.
    if (mode != android.content.pm.ActivityInfo.LAUNCH_SINGLE_TOP
        && (intent.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) == 0) {
      return false;
    }
    // Delivers through the controller, which runs the activity's onNewIntent without building a
    // second instance.
    stack.get(stack.size() - 1).newIntent(intent);
    return true;
  }

  /** Hands an intent to the top screen as Android does for a single-task screen already open. */
  public Driver newIntent(Intent intent) {
    // Finds the controller of top(), which may sit below finishing screens, so the intent reaches
    // the screen in front.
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
   * Runs the app until it has sent an intent matching the condition (one outside the app too),
   * during the actions before or from now on, and returns it; each intent is returned once.
   */
  public Intent started(String what, java.util.function.Predicate<Intent> condition) {
    // Checks the backlog before each step, so an intent sent by an earlier action is returned
    // without running the app. The remove is followed at once by a return, so the iteration never
    // continues after it.
    for (int i = 0; i < 400; i++) {
      for (Intent intent : sent) {
        if (condition.test(intent)) {
          sent.remove(intent);
          return intent;
        }
      }
      step();
    }
    throw new AssertionError("not started: " + what);
  }

  /** The dialog shown on the top screen under the tag; fails when it is not there. */
  public androidx.fragment.app.DialogFragment dialog(String tag) {
    // Throws ClassCastException when the top screen is not a FragmentActivity. A fragment whose
    // view is null is treated as not there.
    androidx.fragment.app.Fragment fragment = ((androidx.fragment.app.FragmentActivity) top())
        .getSupportFragmentManager().findFragmentByTag(tag);
    if (!(fragment instanceof androidx.fragment.app.DialogFragment) || fragment.getView() == null) {
      throw new AssertionError("no dialog " + tag + " on " + top().getClass().getSimpleName());
    }
    return (androidx.fragment.app.DialogFragment) fragment;
  }

  /** Taps a view in the dialog shown last that holds it (a DialogFragment's or a plain dialog). */
  public Driver tapInDialog(int viewId) {
    return tap(dialogView(viewId));
  }

  /** Types into a view of the dialog shown last that holds it. */
  public Driver typeInDialog(int viewId, String text) {
    return type(dialogView(viewId), text);
  }

  private View dialogView(int viewId) {
    List<View> windows = windows();
    // Every window except the screen's own, frontmost first, so the newest dialog holding the id
    // wins.
    for (View window : windows.subList(0, windows.size() - 1)) {
      View view = window.findViewById(viewId);
      if (view != null) {
        return view;
      }
    }
    throw new AssertionError("no dialog shows view " + viewId);
  }

  /** Taps the first shown view that shows the given text, on a dialog or else on the screen under it. */
  public Driver tapText(String text) {
    // A one-slot array carries the view out of the lambda, which can only capture effectively
    // final locals.
    View[] found = new View[1];
    // Retried each step for up to 20 s of app time, so text that appears after a server reply is
    // waited for. Dialog windows are searched before the screen.
    until("\"" + text + "\" shown", () -> {
      for (View window : windows()) {
        found[0] = withText(window, text);
        if (found[0] != null) {
          return true;
        }
      }
      return false;
    });
    return tap(found[0]);
  }

  /**
   * Scrolls the list on the top screen until a row shows the text, and taps the text there: the
   * tap goes to the nearest view under it that listens for clicks, as a finger's would.
   */
  public Driver tapRow(int listId, String text) {
    // withText finds the TextView in the matched row, and landing climbs to the nearest ancestor
    // with a click listener, such as the row's root. If nothing listens, the TextView itself is
    // tapped.
    return tap(landing(withText(row(listId, text), text), View::hasOnClickListeners));
  }

  /** Scrolls the list until a row shows the text, and taps the view with the given id in that row. */
  public Driver tapInRow(int listId, String text, int viewId) {
    // The id is looked up only inside the matched row, so the same id in other rows does not
    // interfere.
    return tap(row(listId, text).findViewById(viewId));
  }

  /** Whether a row of the list on the top screen shows the text, scrolling the list through. */
  public boolean listShows(int listId, String text) {
    // row() reports a miss as an AssertionError, which becomes false here. The list is left
    // scrolled to its last item.
    try {
      row(listId, text);
      return true;
    } catch (AssertionError e) {
      return false;
    }
  }

  private View row(int listId, String text) {
    androidx.recyclerview.widget.RecyclerView list = top().findViewById(listId);
    // Scrolls one position at a time from the top and steps each time, so the RecyclerView lays
    // out and binds the rows now in view; only attached children are searched. For example, with
    // 30 items and the text in item 12, it returns after at most 13 scrolls.
    for (int position = 0; position < list.getAdapter().getItemCount(); position++) {
      list.scrollToPosition(position);
      step();
      for (int i = 0; i < list.getChildCount(); i++) {
        if (withText(list.getChildAt(i), text) != null) {
          return list.getChildAt(i);
        }
      }
    }
    // Reached only after scrolling to the last position, where the list stays.
    throw new AssertionError("no row shows " + text);
  }

  /**
   * Drags a finger down (dy > 0) or up (dy < 0) from the middle of the view over a second, holds
   * it still, and lets go: slowly enough that nothing is flung. The touch goes to the view's
   * window at the view's place, so the views around it see it first, as with a finger.
   */
  public Driver drag(View view, float dy) {
    // Draws first, so anything that settles while drawing, such as a pager's scroll, is in place
    // before positions are read.
    frame();
    long t = android.os.SystemClock.uptimeMillis();
    int[] at = new int[2];
    view.getLocationInWindow(at);
    View window = view.getRootView();
    // The centre of the view in window coordinates, because the events go to the window's root
    // view.
    float x = at[0] + view.getWidth() / 2f;
    float y = at[1] + view.getHeight() / 2f;
    touch(window, t, t, android.view.MotionEvent.ACTION_DOWN, x, y);
    // Ten moves 100 ms apart cover dy in tenths. With dy = 300 the finger is at y+30, y+60, …
    // y+300 at t+100 … t+1000 ms.
    for (int i = 1; i <= 10; i++) {
      touch(window, t, t + i * 100, android.view.MotionEvent.ACTION_MOVE, x, y + dy * i / 10);
    }
    // A last move at the same place 1 s later brings the release velocity to nearly zero, so no
    // fling follows; the up comes 10 ms after.
    touch(window, t, t + 2000, android.view.MotionEvent.ACTION_MOVE, x, y + dy);
    touch(window, t, t + 2010, android.view.MotionEvent.ACTION_UP, x, y + dy);
    step();
    return this;
  }

  /** Draws each window once, as the phone draws a frame: what moves as it draws, as a pager turning to a tab, comes in place. */
  public Driver frame() {
    for (View root : windows()) {
      // At least 1×1, since Bitmap.createBitmap rejects a zero size, which a window not yet laid
      // out would give.
      root.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(Math.max(1, root.getWidth()),
          Math.max(1, root.getHeight()), android.graphics.Bitmap.Config.ARGB_8888)));
    }
    return this;
  }

  private static void touch(View view, long down, long time, int action, float x, float y) {
    // Every event of one gesture shares the down time. The event comes from a pool and goes back
    // to it once dispatch returns.
    android.view.MotionEvent event = android.view.MotionEvent.obtain(down, time, action, x, y, 0);
    view.dispatchTouchEvent(event);
    event.recycle();
  }
}
