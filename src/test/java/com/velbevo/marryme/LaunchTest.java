/*
 * Drives the app from its launcher through a Driver and checks where each kind of start lands. A
 * logged-out start must end on LoginSplashActivity with at least one fragment attached, the
 * agreement dialog. A start after loginAs must end on MainActivity with four tab fragments, a home
 * list filled from the backend, and an exit that takes two back presses. Each step waits with
 * until for state that arrives asynchronously, and the After step quits the Driver after every
 * test.
 */
package com.velbevo.marryme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.home.fragments.HotUserFragment;
import androidx.recyclerview.widget.RecyclerView;
import com.velbevo.marryme.login.LoginSplashActivity;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import testsupport.Driver;

/** The launcher as a user starts it. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

  private final Driver app = new Driver();

  @After public void quit() {
    app.quit();
  }

  @Test public void loggedOutReachesLoginWithAgreement() {
    app.launch();
    LoginSplashActivity login = app.reach(LoginSplashActivity.class);
    app.until("agreement dialog", () -> login.getSupportFragmentManager().getFragments().size() > 0);
  }

  @Test public void loggedInReachesMainWithFourTabsFilledFromServer() throws Exception {
    MainActivity main = app.loginAs("13800000001").launch().reach(MainActivity.class);
    app.until("four tabs", () -> main.fragments.size() == 4);
    HotUserFragment home = (HotUserFragment) main.fragments.get(0);
    // More than three adapter items is taken as the sign that rows from the backend have been
    // bound into the home list.
    app.until("home tab filled", () -> home.getView() != null
        && ((RecyclerView) home.getView().findViewById(R.id.rlv_fragment_home)).getAdapter().getItemCount() > 3);
    // the hot users' title and a seed user's nickname, from the backend
    assertTrue(app.texts().contains("同城人物"));
    assertTrue(app.texts().contains("山木"));

    // one back only warns; a second one within 2 s closes the app
    app.back().idle(1);
    assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
    assertFalse(app.exited);
    app.back().idle(1);
    assertTrue(app.exited);
  }
}
