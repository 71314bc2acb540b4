/*
 * Hosts an interactive session: main runs the one test method run through JUnit, which installs a
 * camera app and permissions, launches the app with a Driver, then reads commands from standard
 * input and after each one prints the screen if it changed. show() does all the printing: it idles
 * the app, prints toasts not yet printed, and renders every window's visible texts and wheels.
 * find() resolves a command's target by id name first, then by shown text; focused() chooses where
 * keys go; pick() answers an open gallery or camera request. The shown and toasts fields carry
 * state between show() calls so nothing is printed twice.
 */
package start;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.StringJoiner;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.util.ReflectionHelpers;

import com.velbevo.marryme.usercenter.widget.pickview.LoopChoiceView;

import testsupport.Driver;

/**
 * The host for tools/start.sh: runs the app under Robolectric from its launcher against the
 * stand-in backend, prints each screen it reaches with the texts it shows, and takes a user's
 * commands from standard input: tap ID-NAME|TEXT and hold ID-NAME|TEXT (a tap and a long press,
 * which land on the nearest view holding it that takes them, as a finger's would), type ID-NAME
 * TEXT, keys TEXT (typed into the focused field, a key at a time), drag ID-NAME DY (a finger drawn
 * DY pixels down, or up when negative: a wheel turns, a list scrolls or pulls to refresh), pick FILE (the image the open gallery or
 * camera returns), wait SECONDS, back (the back key), quit. It prints each toast as it shows, and
 * a wheel's rows as [a | (chosen) | b].
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

  /**
   * Running through JUnitCore gives run() the Robolectric runner's Android environment; failure
   * traces are printed and the exit code is 1 if any test failed.
   */
  public static void main(String[] args) {
    Result result = new JUnitCore().run(Request.method(StartApp.class, "run"));
    for (org.junit.runner.notification.Failure failure : result.getFailures()) {
      System.out.println(failure.getTrace());
    }
    System.exit(result.wasSuccessful() ? 0 : 1);
  }

  private Driver app;
  /**
   * The last screen printed; show() prints again only when a new rendering differs from it.
   */
  private String shown = "";
  /**
   * Count of toasts printed so far, used as the next index into the app's shown-toast list.
   */
  private int toasts;

  @Test public void run() throws Exception {
    // the phone has a camera app, and the user has let the app use it, the gallery and the
    // location before
    ComponentName camera = new ComponentName("camera", "camera.Camera");
    IntentFilter capture = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
    capture.addCategory(Intent.CATEGORY_DEFAULT);
    ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
    // The camera activity and its capture filter let the app's image-capture intent resolve to an
    // activity.
    packages.addActivityIfNotPresent(camera);
    packages.addIntentFilterForActivity(camera, capture);
    shadowOf(RuntimeEnvironment.getApplication())
        .grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    app = new Driver().launch();
    // The launcher gets a second to show its first screen; the next show gives the app eight more
    // seconds to settle before the first command is read.
    show(1);
    BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
    show(8);
    // The loop ends at end of input, on quit, or once the app has closed itself.
    for (String line; (line = in.readLine()) != null && !app.exited; ) {
      // Split into at most three words, so type keeps the rest of the line, spaces included, as
      // its text: "type et_name two words" gives et_name and "two words".
      String[] words = line.trim().split("\\s+", 3);
      System.out.println("> " + line.trim());
      try {
        if (words[0].equals("quit")) {
          break;
        } else if (words[0].equals("tap")) {
          // The target is everything after "tap ", so a shown text with spaces still matches.
          app.tap(Driver.landing(find(line.trim().substring(4)), View::isClickable));
        } else if (words[0].equals("hold")) {
          app.longPress(Driver.landing(find(line.trim().substring(5)), View::isLongClickable));
        } else if (words[0].equals("type")) {
          ((TextView) find(words[1])).setText(words.length > 2 ? words[2] : "");
        } else if (words[0].equals("keys")) {
          // field starts null, so the first key goes to the focused or first empty field; each
          // later key passes the previous field, so typing stays there even without focus.
          TextView field = null;
          for (char key : words[1].toCharArray()) {
            field = focused(field);
            field.append(String.valueOf(key));
            // A tenth of a second after each key lets the app react to each character before the
            // next one.
            app.idle(0.1);
          }
        } else if (words[0].equals("drag")) {
          app.drag(find(words[1]), Float.parseFloat(words[2]));
        } else if (words[0].equals("pick")) {
          pick(new File(line.trim().substring(5)));
        } else if (words[0].equals("back")) {
          app.back();
        } else if (words[0].equals("wait")) {
          show(Double.parseDouble(words[1]));
          // wait has already shown the screen, so the continue skips the show(2) after the
          // command.
          continue;
        }
      } catch (RuntimeException | AssertionError | IOException e) {
        // The error is printed and the loop goes on, so a mistyped name does not end the session.
        System.out.println("  (" + e.getMessage() + ")");
      }
      // Two seconds after each command for the app to react before the screen is printed.
      show(2);
    }
  }

  /** Lets the app run, then prints the screen in front when it shows something new. */
  private void show(double seconds) {
    app.idle(seconds);
    // A further tenth of a second through app.frame() before the views are read.
    app.frame().idle(0.1);
    List<Toast> shownToasts = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
    for (; toasts < shownToasts.size(); toasts++) {
      // The toast's text is read from its shadow by reflection.
      System.out.println("   [toast] " + ReflectionHelpers.getField(shadowOf(shownToasts.get(toasts)), "text"));
    }
    if (app.exited) {
      System.out.println("== the app has closed");
      return;
    }
    // The rendering starts with the top activity's class name, so a change of screen is printed
    // even when the texts are equal.
    StringBuilder screen = new StringBuilder("== " + app.top().getClass().getSimpleName());
    for (View root : app.windows()) {
      List<View> views = new ArrayList<>();
      collect(root, views);
      for (View view : views) {
        screen.append("\n   ").append(view instanceof TextView
            ? ((TextView) view).getText().toString().replace('\n', ' ') : rows((LoopChoiceView) view));
      }
    }
    if (!screen.toString().equals(shown)) {
      shown = screen.toString();
      System.out.println(shown);
    }
  }

  /**
   * Answers the gallery or camera the app has asked for with the image, as the system's would: the
   * gallery returns its Uri, the camera writes it where the app asked (EXTRA_OUTPUT).
   */
  private void pick(File image) throws IOException {
    // Read first, so a missing image file fails before any result is sent.
    byte[] bytes = Files.readAllBytes(image.toPath());
    Intent request = null;
    ShadowActivity.IntentForResult next;
    // Drains every pending for-result intent of the top activity; when several are gallery or
    // camera requests, the last one is answered.
    while ((next = shadowOf(app.top()).getNextStartedActivityForResult()) != null) {
      String action = next.intent.getAction();
      if (Intent.ACTION_PICK.equals(action) || MediaStore.ACTION_IMAGE_CAPTURE.equals(action)) {
        request = next.intent;
      }
    }
    if (request == null) {
      throw new IllegalStateException("no gallery or camera open");
    }
    // With EXTRA_OUTPUT the image is written to that Uri and an empty intent is returned; without
    // it the result carries the file's Uri as data.
    Uri output = request.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
    if (output != null) {
      try (OutputStream out = app.top().getContentResolver().openOutputStream(output)) {
        out.write(bytes);
      }
    }
    shadowOf(app.top()).receiveResult(request, Activity.RESULT_OK,
        output != null ? new Intent() : new Intent().setData(Uri.fromFile(image)));
  }

  private View find(String name) {
    // 0 when the package has no id by that name, and then only the text match below is tried.
    int id = app.top().getResources().getIdentifier(name, "id", app.top().getPackageName());
    for (View root : app.windows()) {
      // the first shown view with the id, else one hidden, which a tap then refuses
      List<View> shown = id != 0 ? Driver.views(root, id) : new ArrayList<>();
      // Falls back to findViewById, which may return a hidden view.
      View view = !shown.isEmpty() ? shown.get(0) : id != 0 ? root.findViewById(id) : null;
      if (view != null) {
        return view;
      }
      List<View> views = new ArrayList<>();
      collect(root, views);
      for (View text : views) {
        // The trimmed text must equal the name; collect has already left out views that are not on
        // screen.
        if (text instanceof TextView && ((TextView) text).getText().toString().trim().equals(name)) {
          return text;
        }
      }
    }
    throw new IllegalArgumentException("nothing named or showing " + name);
  }

  /** The field the cursor is in, else the one typed into last, else the first empty one: where a keyboard would type. */
  private TextView focused(TextView last) {
    View focus = app.top().getCurrentFocus();
    if (focus instanceof EditText) {
      return (TextView) focus;
    }
    List<TextView> views = new ArrayList<>();
    for (View root : app.windows()) {
      collectFields(root, views);
    }
    for (TextView view : views) {
      if (view.isFocused()) {
        return view;
      }
    }
    for (TextView view : views) {
      // With last null this takes the first empty field; otherwise it matches only last, so keys
      // keep going to the field typed into before.
      if (view == last || last == null && view.getText().length() == 0) {
        return view;
      }
    }
    throw new IllegalStateException("no field to type into");
  }

  private static void collectFields(View view, List<TextView> views) {
    // A shown EditText is taken without searching inside it; any other group has its children
    // searched.
    if (view instanceof EditText && view.isShown()) {
      views.add((TextView) view);
    } else if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        collectFields(((ViewGroup) view).getChildAt(i), views);
      }
    }
  }

  /** The five rows a wheel draws, the chosen one in the middle. */
  private static String rows(LoopChoiceView wheel) {
    StringJoiner rows = new StringJoiner(" | ", "[", "]");
    int size = wheel.items.size();
    for (int k = -2; k <= 2; k++) {
      // On a looping wheel the index wraps: with 10 items and item 0 chosen, k = -2 gives ((0 - 2)
      // % 10 + 10) % 10 = 8. Without looping, rows out of range are dropped, so fewer than five
      // show near either end.
      int index = wheel.loop && size > 0 ? ((wheel.getSelectedItem() + k) % size + size) % size
          : wheel.getSelectedItem() + k;
      if (index >= 0 && index < size) {
        rows.add(k == 0 ? "(" + wheel.items.get(index) + ")" : String.valueOf(wheel.items.get(index)));
      }
    }
    return rows.toString();
  }

  /** The texts and wheels on the screen under the view, in view order: none off it, as on another tab's page. */
  private static void collect(View view, List<View> views) {
    // A view that is not VISIBLE or has no part on screen is skipped along with all its children.
    if (view.getVisibility() != View.VISIBLE || !view.getGlobalVisibleRect(new Rect())) {
      return;
    }
    // Empty TextViews are left out, but a wheel is listed whatever it shows.
    if (view instanceof TextView && ((TextView) view).getText().length() > 0 || view instanceof LoopChoiceView) {
      views.add(view);
    }
    if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        collect(((ViewGroup) view).getChildAt(i), views);
      }
    }
  }
}
