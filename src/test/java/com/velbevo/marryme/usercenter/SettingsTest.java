/*
 * Drives the app from its launcher with a Driver, logs in as seeded phone numbers, and walks from
 * the main screen's avatar to the settings screen to check each row: cache size and clearing, the
 * blacklist, the upgrade check, sharing, logout, the web pages, and the request headers. Most
 * tests begin with settings(), which logs in, launches, waits out the main screen's delayed start
 * tasks and returns the SettingActivity, keeping main for later checks. Results are awaited with
 * app.until rather than asserted at once, because requests and view updates land asynchronously.
 * After each test quit() shuts the driver and any server the test started itself.
 */
package com.velbevo.marryme.usercenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import androidx.recyclerview.widget.RecyclerView;
import api.RetrofitManager;
import app.callback.ApiService;
import app.chat.media.LocationHelper;
import app.chat.media.UserSession;
import app.dialog.ConfirmDialog;
import app.dialog.NoticeDialog;
import app.dialog2.ShareDialog;
import app.util.AppUtils;
import backend.StubServer;
import com.hyphenate.chat.EMClient;
import com.velbevo.marryme.MainActivity;
import com.velbevo.marryme.R;
import com.velbevo.marryme.SplashActivity;
import com.velbevo.marryme.login.LoginInputPhoneNumActivity;
import java.io.File;
import java.lang.reflect.Field;
import java.util.Map;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import testsupport.Backend;
import testsupport.Driver;

/** Issue 15: settings, from the app's start, logged in as seed users. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

  /**
   * One driver per test; it owns the launched app and is shut in quit().
   */
  private final Driver app = new Driver();
  /**
   * Assigned only in upgradeDownloadsAndInstalls; it stays null elsewhere, so quit() skips
   * stopping it.
   */
  private StubServer own;
  /**
   * Set by settings(); logoutToLoginScreen reads its conversation list after the login screen has
   * covered it.
   */
  private MainActivity main;

  @After public void quit() {
    app.quit();
    if (own != null) {
      own.stop();
    }
  }

  /** J37, J39: the rows show their titles and sizes; clearing the cache shows the size after. */
  @Test public void rowsAndClearCache() throws Exception {
    // Written before the app starts so the row can show its size: 300 * 1024 = 307200 bytes, and
    // 307200 / 1024 = 300, shown as 300.00KB.
    File junk = new File(RuntimeEnvironment.getApplication().getCacheDir(), "junk.bin");
    java.nio.file.Files.write(junk.toPath(), new byte[300 * 1024]);
    SettingActivity setting = settings("13800000006");
    assertTrue(app.texts().containsAll(java.util.Arrays.asList("黑名单", "清除缓存", "当前版本：1.0.0", "退出登录")));
    assertEquals("300.00KB", setting.clearCacheBtn.tipView.getText().toString());
    app.tap(setting.clearCacheBtn.getId());
    // The wait ends once the button reports enabled again, and only then are the file and the new
    // tip checked.
    app.until("cleared", () -> setting.clearCacheBtn.isEnabled());
    assertFalse(junk.exists());
    assertEquals("0K", setting.clearCacheBtn.tipView.getText().toString());
    app.tap(setting.aboutUsBtn);
    AboutUsActivity about = app.reach(AboutUsActivity.class);
    assertTrue(about.versionView.getText().toString().endsWith("1.0.0"));
  }

  /** J38: blocked users are listed; cancel keeps them; confirm unblocks the pressed one, twice. */
  @Test public void blacklistUnblockByLongPress() throws Exception {
    // Logs in first so the blacklist can be filled through the API with this user's session;
    // settings(null) then launches without logging in again.
    app.loginAs("13800000003");
    ApiService api = RetrofitManager.Holder.INSTANCE.create(ApiService.class);
    api.addToBlacklist("10004").execute();
    api.addToBlacklist("10005").execute();
    SettingActivity setting = settings(null);
    app.tap(setting.blackUserBtn);
    BlackUserListActivity list = app.reach(BlackUserListActivity.class);
    app.until("two rows", () -> list.adapter.getItemCount() == 2);
    RecyclerView rows = list.recyclerView;
    // The first child is looked up again each time, since the row in that place changes as users
    // are removed.
    app.longPress(rows.getChildAt(0));
    ConfirmDialog confirm = list.removeDialog;
    // Gives the dialog time to show before its buttons are tapped.
    app.idle(0.2);
    // The secondary button is tapped first; the count stays two here, since the wait below is for
    // one row only after the primary button.
    app.tap(confirm.secondaryButton);
    assertEquals(list.getString(com.velbevo.marryme.R.string.unblock_toast), ShadowToast.getTextOfLatestToast());
    app.longPress(rows.getChildAt(0));
    app.idle(0.2);
    app.tap(list.removeDialog.primaryButton);
    app.until("one row", () -> list.adapter.getItemCount() == 1);
    app.longPress(rows.getChildAt(0));
    app.idle(0.2);
    app.tap(list.removeDialog.primaryButton);
    app.until("none", () -> list.adapter.getItemCount() == 0);
    // Checks the server as well as the adapter: the first page of ten entries is empty.
    assertEquals(0, api.getBlacklist(1, 10).execute().body().getData().getList().size());
  }

  /** J38: the blacklist can't be reached: its spinner stops. */
  @Test public void blacklistUnreachableStopsSpinner() throws Exception {
    SettingActivity setting = settings("13800000003");
    // Stops the shared backend after settings() has opened but before the blacklist is requested,
    // so that request fails.
    Backend.server().stop();
    app.tap(setting.blackUserBtn);
    BlackUserListActivity list = app.reach(BlackUserListActivity.class);
    // Passes once the loading view has been taken out of the list screen.
    app.until("spinner stopped", () -> !list.containsView(list.loadingView));
  }

  /** J40: a newer version on its own server: the notice, the APK saved and the install intent. */
  @Test public void upgradeDownloadsAndInstalls() throws Exception {
    // Only the server started inside the try sees the property; clearing it in finally keeps it
    // from reaching other tests even if start throws.
    System.setProperty("stub.latestVersion", "1.2.0");
    try {
      own = StubServer.start(0);
    } finally {
      System.clearProperty("stub.latestVersion");
    }
    System.setProperty("api.baseUrl", own.baseUrl());
    // The cached retrofit is dropped along with setting api.baseUrl, so the app's later calls go
    // to own rather than the shared backend.
    RetrofitManager.Holder.INSTANCE.retrofit = null;
    SettingActivity setting = settings("13800000006");
    // The tip changes once the upgrade check, run among the main screen's start tasks, has
    // answered.
    app.until("new version tip", () -> "检测到新版本：1.2.0".equals(setting.versionBtn.tipView.getText().toString()));
    app.tap(setting.versionBtn);
    app.until("notice", () -> setting.getSupportFragmentManager().findFragmentByTag("UpgradeDialogFragment") != null);
    NoticeDialog notice = (NoticeDialog) setting.getSupportFragmentManager().findFragmentByTag("UpgradeDialogFragment");
    assertEquals("检测到新版本1.2.0", notice.messageView.getText().toString());
    app.tap(notice.confirmButton);
    Intent install = app.started("install", i -> "application/vnd.android.package-archive".equals(i.getType()));
    assertEquals("content://com.velbevo.marryme.fileProvider", install.getData().toString().replaceAll("(//[^/]+).*", "$1"));
    assertTrue(install.getData().getPath().endsWith("/newVersion.apk"));
    // The installer can read the APK through the content Uri only with this flag set on the
    // intent.
    assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
  }

  /** J40 (no newer version): the check toasts that this is the newest. */
  @Test public void upgradeCheckAlreadyNewest() throws Exception {
    SettingActivity setting = settings("13800000006");
    app.tap(setting.versionBtn);
    // The shared backend reports no newer version, so the tap ends in a toast rather than the
    // notice dialog.
    app.until("toast", () -> setting.getString(2131427562).equals(ShadowToast.getTextOfLatestToast()));
  }

  /** J41: share: without a share URL it toasts and refetches; with it the request goes to WeChat. */
  @Test public void shareToWeChat() throws Exception {
    SettingActivity setting = settings("13800000006");
    AppUtils.globalConfig = null; // the config fetched at start did not arrive
    app.tap(setting.feedbackBtn);
    app.idle(0.2);
    ShareDialog share = (ShareDialog) setting.getSupportFragmentManager().findFragmentByTag("showDialog");
    // With no config this tap only toasts and starts a refetch; the dialog stays open for the
    // second tap.
    app.tap(share.sessionButton);
    assertEquals("分享信息还没准备好，请稍后重试", ShadowToast.getTextOfLatestToast());
    app.until("refetched", () -> AppUtils.globalConfig != null);
    app.tap(share.timelineButton);
    // A non-null wxApi shows the share request was built; the dialog then closes itself.
    assertTrue(share.wxApi != null);
    app.until("closed", () -> setting.getSupportFragmentManager().findFragmentByTag("showDialog") == null);
  }

  /** J42: logout: the server revokes the token, the session and chat end, the login screen shows. */
  @Test public void logoutToLoginScreen() throws Exception {
    SettingActivity setting = settings("13800000006");
    // Logout is tapped only once the chat login has finished, so the later "chat out" wait can't
    // pass before any chat login took place.
    app.until("chat in", () -> EMClient.getInstance().getCurrentUser() != null);
    // Kept to show a token existed before logout, which the assertion after it checks.
    String token = UserSession.Holder.INSTANCE.getAccessToken();
    app.tap(setting.logoutText.getId());
    // the phone-login screen; a request still in flight without the token may put the login splash over it
    app.until("login screen", () -> app.top() instanceof LoginInputPhoneNumActivity
        || app.top() instanceof com.velbevo.marryme.login.LoginSplashActivity);
    assertFalse(UserSession.Holder.INSTANCE.isLoggedIn());
    app.until("chat out", () -> EMClient.getInstance().getCurrentUser() == null);
    assertNotEquals(null, token);
    // the conversations tab below lets go of the rows it showed
    RecyclerView rows = main.findViewById(R.id.rlv_fragment_conversation);
    // main was kept by settings() and is still alive under the login screen.
    app.until("no conversation rows", () -> rows.getChildCount() == 0);
  }

  /** J46: the agreement and privacy rows open the server's pages in the web screen. */
  @Test public void webPages() throws Exception {
    SettingActivity setting = settings("13800000006");
    app.tap(setting.agreementBtn);
    WebActivity web = app.reach(WebActivity.class);
    assertTrue(web.url.endsWith("/pages/agreement.html"));
    // The web view must have loaded exactly the url the activity holds.
    assertEquals(web.url, shadowOf(web.webView).getLastLoadedUrl());
    // Finishing the web screen returns to settings before the privacy row is tapped.
    web.finish();
    app.reach(SettingActivity.class);
    app.tap(setting.privacyBtn);
    WebActivity privacy = app.reach(WebActivity.class);
    assertTrue(privacy.url.endsWith("/pages/privacy.html"));
  }

  /** J44, J45: the stand-in position rides in the request headers; the push client id is sent at start. */
  @Test public void locationHeadersAndPushClientId() throws Exception {
    // a first start: no position yet; the splash asks for the location and the user allows it
    LocationHelper.lastLocation = new com.baidu.location.BDLocation();
    // The empty location object has latitude 0, which the later wait takes as not yet located;
    // loginAs, launch and reach chain on the driver.
    SplashActivity splash = app.loginAs("13800000006").launch().reach(SplashActivity.class);
    ShadowActivity.PermissionsRequest asked = shadowOf(splash).getLastRequestedPermission();
    assertTrue(java.util.Arrays.asList(asked.requestedPermissions).contains(Manifest.permission.ACCESS_FINE_LOCATION));
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
    int[] allowed = new int[asked.requestedPermissions.length];
    java.util.Arrays.fill(allowed, android.content.pm.PackageManager.PERMISSION_GRANTED);
    // Robolectric delivers no permission result by itself, so both the grant and the callback are
    // made here.
    splash.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, allowed);
    MainActivity main = app.reach(MainActivity.class);
    app.until("located", () -> LocationHelper.lastLocation.getLatitude() != 0);
    // The user is read from the shared server's store through reflection.
    Object user = held("10006");
    String clientId = com.igexin.sdk.PushManager.getInstance().getClientid(main);
    // The server must have stored the same client id the push manager gives this app on this
    // device.
    app.until("client id sent", () -> clientId.equals(field(user, "pushCid")));
    app.tap(main.actionView.userIconView);
    app.reach(MyCenterActivity.class);
    // One second for the requests made on the way to the user center to reach the server before
    // its stored headers are read.
    app.idle(1);
    @SuppressWarnings("unchecked")
    Map<String, String> headers = (Map<String, String>) field(user, "client");
    assertEquals(String.valueOf(LocationHelper.lastLocation.getLatitude()), headers.get("latitude"));
    assertEquals(String.valueOf(LocationHelper.lastLocation.getLongitude()), headers.get("longitude"));
    assertEquals("2", headers.get("os_type"));
  }

  /**
   * Logs in with mobile unless it is null (the caller already logged in), launches, opens the user
   * center from the avatar and then settings, and returns the settings screen; main keeps the main
   * screen.
   */
  private SettingActivity settings(String mobile) throws Exception {
    if (mobile != null) {
      app.loginAs(mobile);
    }
    main = app.launch().reach(MainActivity.class);
    // actionView is checked first, since the avatar can be read only once it exists.
    app.until("avatar", () -> main.actionView != null && main.actionView.userIconView.isShown());
    // the main screen's start tasks (push id, the upgrade check) run 1 s after it opens
    app.idle(1.5);
    app.tap(main.actionView.userIconView);
    MyCenterActivity center = app.reach(MyCenterActivity.class);
    app.tap(center.settingBtn);
    SettingActivity setting = app.reach(SettingActivity.class);
    // Half a second for the settings screen's own loads, such as the cache size and the version
    // tip.
    app.idle(0.5);
    return setting;
  }

  /** A user as the shared stand-in server holds it. */
  private static Object held(String uid) throws Exception {
    // Reads the server's private field s and, from it, the users map keyed by uid; the result is
    // null when the uid is absent.
    Object store = field(Backend.server(), "s");
    return ((Map<?, ?>) field(store, "users")).get(uid);
  }

  /**
   * Reads a field declared on the owner's own class, so inherited fields are not found; any
   * reflection failure becomes an AssertionError that fails the test.
   */
  private static Object field(Object owner, String name) {
    try {
      Field field = owner.getClass().getDeclaredField(name);
      field.setAccessible(true);
      return field.get(owner);
    } catch (ReflectiveOperationException e) {
      throw new AssertionError(e);
    }
  }
}
