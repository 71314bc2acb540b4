/*
 * Checks how the app reacts at start-up to three server answers: a revoked token, an expired
 * token, and a user with no profile yet. Each test logs in through the shared Driver and
 * relaunches the app; the expiry test also starts its own StubServer, points the API base URL at
 * it, and leaves it for the @After method to stop.
 */
package com.velbevo.marryme.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;

import api.RetrofitManager;
import app.callback.ApiService;
import app.chat.media.UserSession;
import backend.StubServer;
import com.velbevo.marryme.MainActivity;
import com.velbevo.marryme.R;
import com.velbevo.marryme.usercenter.InitProfileActivity;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import testsupport.Driver;

/**
 * Server codes the app acts on: 102002 refreshes the token and 102003 opens the login splash
 * (J43); 102004 opens the first-profile screen (J8).
 */
@RunWith(RobolectricTestRunner.class)
public class ServerCodeTest {

  private final Driver app = new Driver();
  /**
   * Set only by the expiry test and null otherwise, which quit checks before stopping it.
   */
  private StubServer shortLived;

  @After public void quit() {
    app.quit();
    if (shortLived != null) {
      shortLived.stop();
    }
  }

  /**
   * Created on each call rather than kept in a field.
   */
  private static ApiService api() {
    return RetrofitManager.Holder.INSTANCE.create(ApiService.class);
  }

  @Test public void revokedTokenClearsSessionAndOpensLoginSplash() throws Exception {
    app.loginAs("13800000004");
    // the server revokes the token (as auth/logout does from elsewhere); the user starts the app
    api().logout().execute();
    app.launch().reach(LoginSplashActivity.class);
    assertFalse(UserSession.Holder.INSTANCE.isLoggedIn());
    assertEquals("您已退出登录，请重新登录", ShadowToast.getTextOfLatestToast());
  }

  @Test public void expiredTokenIsRefreshedAndAcceptedAgain() throws Exception {
    // The stand-in's tokens live two hours, so this test runs one whose tokens live 3 s.
    System.setProperty("stub.tokenTtlSeconds", "3");
    // The lifetime property is set just around the server's start and cleared in finally, so
    // servers started later do not inherit the 3 s lifetime.
    try {
      // Port 0 lets the system choose a free port.
      shortLived = StubServer.start(0);
    } finally {
      System.clearProperty("stub.tokenTtlSeconds");
    }
    System.setProperty("api.baseUrl", shortLived.baseUrl());
    // Clearing the cached Retrofit makes the next create use the new base URL.
    RetrofitManager.Holder.INSTANCE.retrofit = null;

    app.loginAs("13800000005");
    String expired = UserSession.Holder.INSTANCE.getLoginInfo().getAccessToken();
    // 3.5 s outlasts the 3 s lifetime, so the token has surely expired by the launch.
    Thread.sleep(3500);
    app.launch().reach(MainActivity.class);
    app.until("token refreshed", () -> !expired.equals(UserSession.Holder.INSTANCE.getLoginInfo().getAccessToken()));
    // Result code 0 shows the refreshed token is accepted by the server.
    assertEquals("0", api().getMyInfo().execute().body().getResultCode());
    assertNotEquals(expired, UserSession.Holder.INSTANCE.getLoginInfo().getAccessToken());
    // The session still belongs to 10005, so the refresh kept the user rather than logging them
    // out.
    assertEquals("10005", UserSession.Holder.INSTANCE.getLoginInfo().getId());
  }

  @Test public void profileNotMadeOpensOneFirstProfileScreen() throws Exception {
    // logged in once, left before making the profile; every call of the main screen answers 102004
    app.loginAs("13900000902");
    app.launch().reach(InitProfileActivity.class);
    app.idle(2);
    // Leaving the first-profile screen by its back text lands on the main screen.
    app.tap(R.id.back_text).reach(MainActivity.class);
  }
}
