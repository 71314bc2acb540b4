/*
 * Drives a logged-out user through the first screens under Robolectric: the agreement dialog on
 * the login splash, the list of cover users, phone entry and the four-digit code screen, then the
 * first-profile form, ending on the main screen logged in to chat. Each test works through one
 * shared Driver, which the @After method quits. Outcomes are checked on the screens' own fields,
 * in toasts, against the code StubServer last issued for a mobile, and by reading the saved
 * profile back over the API. The helpers must run in order: loginSplash before askCode, because
 * askCode begins by accepting the agreement that loginSplash waits for.
 */
package com.velbevo.marryme.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import api.RetrofitManager;
import app.callback.ApiService;
import app.chat.media.UserSession;
import app.common.util.PreferenceHelper;
import app.dialog.AgreementDialog;
import backend.StubServer;
import com.hyphenate.chat.EMClient;
import com.velbevo.marryme.MainActivity;
import com.velbevo.marryme.R;
import com.velbevo.marryme.login.widget.VerifyCodeInputItemView;
import com.velbevo.marryme.usercenter.InitProfileActivity;
import com.velbevo.marryme.usercenter.WebActivity;
import com.velbevo.marryme.usercenter.bean.EditUserInfo;
import com.velbevo.marryme.usercenter.widget.pickview.LoopChoiceView;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import testsupport.Driver;

/** Agreement, cover users, phone-code login and the first profile, as a new user meets them. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {

  private final Driver app = new Driver();

  @After public void quit() {
    app.quit();
  }

  /** Starts the app logged out and reads the agreement for two seconds. */
  private LoginSplashActivity loginSplash() {
    LoginSplashActivity splash = app.launch().reach(LoginSplashActivity.class);
    // Waits for the fragment and for its view, since a fragment can be in the manager before its
    // view is created, and taps inside the dialog need the view.
    app.until("agreement dialog", () -> splash.getSupportFragmentManager().findFragmentByTag("AgreementDialog") != null
        && splash.getSupportFragmentManager().findFragmentByTag("AgreementDialog").getView() != null);
    app.idle(2);
    return splash;
  }

  /**
   * Fires the which-th clickable span, counting in span order from the start of the text, and
   * peeks at the next activity the application started without taking it off the queue. Index 0 is
   * the agreement link and 1 the privacy link, as the test below uses them; an index past the last
   * span throws.
   */
  private Intent tapLink(TextView text, int which) {
    Spanned spanned = (Spanned) text.getText();
    spanned.getSpans(0, spanned.length(), ClickableSpan.class)[which].onClick(text);
    return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
  }

  @Test public void agreementLinksOpenPagesAndAcceptingStays() {
    LoginSplashActivity splash = loginSplash();
    AgreementDialog dialog = (AgreementDialog) app.dialog("AgreementDialog");
    Intent agreement = tapLink(dialog.agreementText, 0);
    assertEquals(WebActivity.class.getName(), agreement.getComponent().getClassName());
    assertTrue(agreement.getStringExtra(WebActivity.EXTRA_URL).endsWith("/pages/agreement.html"));
    // Closes the web page so the splash is on top again before the second link is tapped.
    app.reach(WebActivity.class).finish();
    app.reach(LoginSplashActivity.class);
    Intent privacy = tapLink(dialog.agreementText, 1);
    assertTrue(privacy.getStringExtra(WebActivity.EXTRA_URL).endsWith("/pages/privacy.html"));
    app.reach(WebActivity.class).finish();
    app.reach(LoginSplashActivity.class);

    // the back key leaves the agreement, and the login screen, showing
    app.back();
    // Both parts matter: the back key must neither dismiss the dialog nor finish the splash under
    // it.
    assertTrue(app.top() == splash && app.dialog("AgreementDialog").getDialog().isShowing());

    app.tapInDialog(R.id.btn_agree);
    // Agreeing removes the dialog fragment from the manager, not just hides it.
    assertNull(splash.getSupportFragmentManager().findFragmentByTag("AgreementDialog"));
    assertTrue(app.top() == splash);
    // stored, so the dialog is not shown again
    assertTrue(PreferenceHelper.getLong(splash, PreferenceHelper.KEY_LAST_AGREEMENT_DIALOG_TIME, -1L) > 0);
  }

  @Test public void decliningTheAgreementClosesTheApp() {
    loginSplash();
    // The idle second lets the exit run before exited is read.
    app.tapInDialog(R.id.btn_disagree).idle(1);
    assertTrue(app.exited);
  }

  @Test public void coverUsersListedAndPullRefreshEnds() {
    LoginSplashActivity splash = loginSplash();
    app.tapInDialog(R.id.btn_agree);
    app.until("cover users", () -> splash.adapter.getItemCount() > 0);
    RecyclerView list = splash.findViewById(R.id.rv_users);
    // Measuring and laying out the list by hand at 1080 by 1920 binds its rows, so the first
    // nickname can be found among the visible texts.
    list.measure(1080, 1920);
    list.layout(0, 0, 1080, 1920);
    assertTrue(app.texts().contains(splash.adapter.users.get(0).getNickname()));
    int count = splash.adapter.getItemCount();

    // Drags the pull-to-refresh frame down 600 pixels; once refreshing stops, the count must equal
    // the one before, so a refresh neither adds duplicate rows nor empties the list.
    app.drag(splash.ptrFrame, 600);
    app.until("refresh ended", () -> !splash.ptrFrame.isRefreshing());
    assertEquals(count, splash.adapter.getItemCount());
  }

  /** Types digits one by one into the first empty code box, where the screen puts the cursor. */
  private void typeCode(LoginVerifyCodeActivity screen, String code) {
    for (char c : code.toCharArray()) {
      // Each digit goes into the first box still empty, so digits follow any already in the boxes;
      // once all four are full, further digits are dropped.
      for (VerifyCodeInputItemView box : screen.codeInputView.itemViews) {
        if (box.getText().length() == 0) {
          box.editText.append(String.valueOf(c));
          break;
        }
      }
    }
    // Half a second lets the screen react to the last digit, such as sending a full code.
    app.idle(0.5);
  }

  /**
   * Accepts the agreement, opens phone entry from the splash action, and first tries the mobile
   * with its first two digits replaced by 12, which the screen refuses with a toast while staying
   * open: for 13900000901 that is 12900000901. It then enters the real mobile and returns the code
   * screen.
   */
  private LoginVerifyCodeActivity askCode(String mobile) {
    app.tapInDialog(R.id.btn_agree);
    app.tap(R.id.iv_splash_action).reach(LoginInputPhoneNumActivity.class);
    app.type(R.id.et_phone_num, "12" + mobile.substring(2)).tap(R.id.tv_next);
    assertEquals("请输入有效的手机号码！", ShadowToast.getTextOfLatestToast());
    assertTrue(app.top() instanceof LoginInputPhoneNumActivity);
    app.type(R.id.et_phone_num, mobile).tap(R.id.tv_next);
    return app.reach(LoginVerifyCodeActivity.class);
  }

  /**
   * Writes a 16 by 16 RGB image, all black, as me.png in the cache directory, overwriting any
   * earlier one, and returns the file.
   */
  private File avatarPng() throws Exception {
    File png = new File(RuntimeEnvironment.getApplication().getCacheDir(), "me.png");
    ImageIO.write(new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB), "png", png);
    return png;
  }

  @Test public void newUserLogsInMakesProfileAndReachesMainLoggedInToChat() throws Exception {
    String mobile = "13900000901";
    loginSplash();
    LoginVerifyCodeActivity codeScreen = askCode(mobile);
    // The code the stub server issued for this mobile, read directly so the test can type it.
    String code = StubServer.lastCode(mobile);
    assertTrue(app.texts().toString(), app.texts().toString().contains(mobile));

    // A wrong code one above the right one, wrapped at 10000 and padded to four digits: 0420
    // becomes 0421 and 9999 becomes 0000.
    String wrong = String.format("%04d", (Integer.parseInt(code) + 1) % 10000);
    typeCode(codeScreen, wrong);
    app.until("server message", () -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
    assertTrue(app.top() == codeScreen);
    // The test relies on these four delete presses on the last box emptying all four boxes,
    // because typeCode fills only empty ones.
    for (int i = 0; i < 4; i++) {
      codeScreen.codeInputView.itemViews.get(3).editText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
    }
    typeCode(codeScreen, code);
    InitProfileActivity profile = app.reach(InitProfileActivity.class);
    assertFalse("nothing filled yet", profile.submitBtn.isEnabled());

    // avatar from the gallery, uploaded
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
    // With the storage permission already granted, the head view's picker goes to the gallery, so
    // the next activity started for a result must be an ACTION_PICK.
    app.tap(R.id.head_view).tapInDialog(R.id.c_photo_pick_gallery);
    Intent gallery = shadowOf(profile).getNextStartedActivityForResult().intent;
    assertEquals(Intent.ACTION_PICK, gallery.getAction());
    // Answers the pick with the PNG's file URI; the upload then sets avatarUrl, while submit stays
    // off until every field is filled.
    shadowOf(profile).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(avatarPng())));
    app.until("avatar uploaded", () -> profile.avatarUrl != null);
    assertFalse(profile.submitBtn.isEnabled());

    app.type(R.id.nickname_edit, "新人小林");
    app.tap(R.id.sex_btn);
    LoopChoiceView wheel = app.dialog("BaseSinglePickerDialog_sex").getView().findViewById(R.id.c_single_choice_list);
    // Dragging by minus one row height, item height times line spacing, moves the sex wheel to
    // index 1.
    app.drag(wheel, -wheel.itemHeight * wheel.lineSpacing);
    app.until("second row", () -> wheel.getSelectedItem() == 1);
    app.tapInDialog(R.id.c_single_choice_confirm);
    app.tap(R.id.height_btn);
    LoopChoiceView heights = app.dialog("BaseSinglePickerDialog_height").getView().findViewById(R.id.c_single_choice_list);
    // Thirty rows up selects index 30, which the wait labels 170cm and the server later holds as
    // 170.
    app.drag(heights, -30 * heights.itemHeight * heights.lineSpacing);
    app.until("170cm", () -> heights.getSelectedItem() == 30);
    app.tapInDialog(R.id.c_single_choice_confirm);
    // Education, income and timeline are confirmed at their first choice; the asserts below expect
    // degree 1, salary 0 to 5 and marriage prediction 1 for them.
    app.tap(R.id.education_btn).tapInDialog(R.id.c_single_choice_confirm);
    app.tap(R.id.income_btn).tapInDialog(R.id.c_single_choice_confirm);
    app.tap(R.id.timeline_btn).tapInDialog(R.id.c_single_choice_confirm);
    assertFalse(profile.submitBtn.isEnabled());
    // The city picker needs the city list first, and only the picked city turns submit on.
    app.until("cities loaded", () -> !profile.cityList.isEmpty());
    app.tap(R.id.city_btn).tapInDialog(R.id.confirmTextView);
    assertTrue(profile.submitBtn.isEnabled());

    app.tap(R.id.submit_text);
    app.reach(MainActivity.class);
    assertEquals("个人信息创建成功", ShadowToast.getTextOfLatestToast());
    String uid = UserSession.Holder.INSTANCE.getLoginInfo().getId();
    app.until("chat login", () -> uid.equals(EMClient.getInstance().getCurrentUser()));

    // Reads the profile back from the server rather than the screen, so each assert checks what
    // was saved.
    EditUserInfo held = RetrofitManager.Holder.INSTANCE.create(ApiService.class)
        .getUserProfile(uid).execute().body().getData();
    assertEquals("新人小林", held.getNickname());
    // Index 1 of the sex wheel is stored as 2.
    assertEquals("2", held.getSex());
    assertEquals("170", held.getHeight());
    assertEquals("1", held.getDegree());
    assertEquals("1", held.getMarryPredict());
    assertEquals("0", held.getSalary_min());
    assertEquals("5", held.getSalary_max());
    assertTrue(held.getAvatar().contains("/files/"));
    assertTrue(held.getAddress(), held.getAddress().contains("北京"));
  }

  /**
   * The resend label starts at 60 seconds, reads 30 after 30 idle seconds, so it ticks once a
   * second, and after 61 seconds the button is enabled again.
   */
  @Test public void resendAfterCountdownThenKnownUserLogsInToMain() {
    String mobile = "13800000002";
    loginSplash();
    LoginVerifyCodeActivity codeScreen = askCode(mobile);
    assertFalse(codeScreen.resendView.isEnabled());
    assertEquals("60秒后重发", codeScreen.resendView.getText().toString());
    app.idle(30);
    assertEquals("30秒后重发", codeScreen.resendView.getText().toString());
    app.idle(31);
    assertTrue(codeScreen.resendView.isEnabled());
    assertEquals("重新发送", codeScreen.resendView.getText().toString());

    // the new code replaces the first one on the server; the countdown starts again
    app.tap(R.id.tv_resend);
    app.until("countdown again", () -> !codeScreen.resendView.isEnabled());
    assertEquals("60秒后重发", codeScreen.resendView.getText().toString());

    // The latest code, the one issued by the resend.
    typeCode(codeScreen, StubServer.lastCode(mobile));
    app.reach(MainActivity.class);
    // Mobile 13800000002 belongs to known user 10002, so a right code leads straight to the main
    // screen with no profile form.
    assertEquals("10002", UserSession.Holder.INSTANCE.getLoginInfo().getId());
    app.until("chat login", () -> "10002".equals(EMClient.getInstance().getCurrentUser()));
  }
}
