package start;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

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

import testsupport.Driver;

/**
 * The host for tools/start.sh: runs the app under Robolectric from its launcher against the
 * stand-in backend, prints each screen it reaches with the texts it shows, and takes a user's
 * commands from standard input: tap ID-NAME|TEXT, type ID-NAME TEXT, keys TEXT (typed into the
 * focused field, a key at a time), pick FILE (the image the open gallery or camera returns), wait
 * SECONDS, back, quit. It prints each toast as it shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

  public static void main(String[] args) {
    Result result = new JUnitCore().run(Request.method(StartApp.class, "run"));
    for (org.junit.runner.notification.Failure failure : result.getFailures()) {
      System.out.println(failure.getTrace());
    }
    System.exit(result.wasSuccessful() ? 0 : 1);
  }

  private Driver app;
  private String shown = "";
  private int toasts;

  @Test public void run() throws Exception {
    // the phone has a camera app, and the user has let the app use it and the gallery before
    ComponentName camera = new ComponentName("camera", "camera.Camera");
    IntentFilter capture = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
    capture.addCategory(Intent.CATEGORY_DEFAULT);
    ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
    packages.addActivityIfNotPresent(camera);
    packages.addIntentFilterForActivity(camera, capture);
    shadowOf(RuntimeEnvironment.getApplication())
        .grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    app = new Driver().launch();
    show(1);
    BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
    show(8);
    for (String line; (line = in.readLine()) != null && !app.exited; ) {
      String[] words = line.trim().split("\\s+", 3);
      System.out.println("> " + line.trim());
      try {
        if (words[0].equals("quit")) {
          break;
        } else if (words[0].equals("tap")) {
          app.tap(find(line.trim().substring(4)));
        } else if (words[0].equals("type")) {
          ((TextView) find(words[1])).setText(words.length > 2 ? words[2] : "");
        } else if (words[0].equals("keys")) {
          for (char key : words[1].toCharArray()) {
            focused().append(String.valueOf(key));
            app.idle(0.1);
          }
        } else if (words[0].equals("pick")) {
          pick(new File(line.trim().substring(5)));
        } else if (words[0].equals("back")) {
          app.back();
        } else if (words[0].equals("wait")) {
          show(Double.parseDouble(words[1]));
          continue;
        }
      } catch (RuntimeException | AssertionError | IOException e) {
        System.out.println("  (" + e.getMessage() + ")");
      }
      show(2);
    }
  }

  /** Lets the app run, then prints the screen in front when it shows something new. */
  private void show(double seconds) {
    app.idle(seconds);
    List<Toast> shownToasts = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
    for (; toasts < shownToasts.size(); toasts++) {
      System.out.println("   [toast] " + ReflectionHelpers.getField(shadowOf(shownToasts.get(toasts)), "text"));
    }
    if (app.exited) {
      System.out.println("== the app has closed");
      return;
    }
    StringBuilder screen = new StringBuilder("== " + app.top().getClass().getSimpleName());
    for (View root : roots()) {
      List<TextView> views = new ArrayList<>();
      collect(root, views);
      for (TextView view : views) {
        screen.append("\n   ").append(view.getText().toString().replace('\n', ' '));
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
    byte[] bytes = Files.readAllBytes(image.toPath());
    Intent request = null;
    ShadowActivity.IntentForResult next;
    while ((next = shadowOf(app.top()).getNextStartedActivityForResult()) != null) {
      String action = next.intent.getAction();
      if (Intent.ACTION_PICK.equals(action) || MediaStore.ACTION_IMAGE_CAPTURE.equals(action)) {
        request = next.intent;
      }
    }
    if (request == null) {
      throw new IllegalStateException("no gallery or camera open");
    }
    Uri output = request.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
    if (output != null) {
      try (OutputStream out = app.top().getContentResolver().openOutputStream(output)) {
        out.write(bytes);
      }
    }
    shadowOf(app.top()).receiveResult(request, Activity.RESULT_OK,
        output != null ? new Intent() : new Intent().setData(Uri.fromFile(image)));
  }

  /** The open dialogs first, then the screen. */
  private List<View> roots() {
    List<View> roots = new ArrayList<>();
    Activity top = app.top();
    if (top instanceof FragmentActivity) {
      for (Fragment fragment : ((FragmentActivity) top).getSupportFragmentManager().getFragments()) {
        Dialog dialog = fragment instanceof DialogFragment ? ((DialogFragment) fragment).getDialog() : null;
        if (dialog != null && dialog.isShowing()) {
          roots.add(dialog.getWindow().getDecorView());
        }
      }
    }
    roots.add(top.getWindow().getDecorView());
    return roots;
  }

  private View find(String name) {
    int id = app.top().getResources().getIdentifier(name, "id", app.top().getPackageName());
    for (View root : roots()) {
      View view = id != 0 ? root.findViewById(id) : null;
      if (view != null) {
        return view;
      }
      List<TextView> views = new ArrayList<>();
      collect(root, views);
      for (TextView text : views) {
        if (text.getText().toString().trim().equals(name)) {
          return text;
        }
      }
    }
    throw new IllegalArgumentException("nothing named or showing " + name);
  }

  /** The field the cursor is in, or else the first empty one, where a keyboard would type. */
  private TextView focused() {
    View focus = app.top().getCurrentFocus();
    if (focus instanceof EditText) {
      return (TextView) focus;
    }
    List<TextView> views = new ArrayList<>();
    for (View root : roots()) {
      collectFields(root, views);
    }
    for (TextView view : views) {
      if (view.isFocused()) {
        return view;
      }
    }
    for (TextView view : views) {
      if (view.getText().length() == 0) {
        return view;
      }
    }
    throw new IllegalStateException("no field to type into");
  }

  private static void collectFields(View view, List<TextView> views) {
    if (view instanceof EditText && view.isShown()) {
      views.add((TextView) view);
    } else if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        collectFields(((ViewGroup) view).getChildAt(i), views);
      }
    }
  }

  private static void collect(View view, List<TextView> views) {
    if (view.getVisibility() != View.VISIBLE) {
      return;
    }
    if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
      views.add((TextView) view);
    }
    if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        collect(((ViewGroup) view).getChildAt(i), views);
      }
    }
  }
}
