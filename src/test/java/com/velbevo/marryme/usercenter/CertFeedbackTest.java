/*
 * Walks seed users through the certification overview, the real-name, house, car and degree forms,
 * and feedback with photos, always starting from the main screen's user icon. The helpers chain:
 * myCert calls myCenter, which logs in and opens my center; pickPhoto writes a fresh PNG and hands
 * it to pick, which grants the storage permission, opens the top screen's photo dialog, taps its
 * gallery button and answers the gallery request. Each form test submits, waits for the form to
 * finish, then checks the saved value on the overview's certificate fields after returning.
 */
package com.velbevo.marryme.usercenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import androidx.fragment.app.FragmentActivity;
import app.dialog2.CertDetailDialog;
import app.dialog2.ChoicePickDialog;
import app.dialog2.PhotoPickDialog;
import app.dialog2.SingleChoiceDialog;
import com.velbevo.marryme.MainActivity;
import com.velbevo.marryme.R;
import com.velbevo.marryme.usercenter.certification.CertCarActivity;
import com.velbevo.marryme.usercenter.certification.CertDegreeActivity;
import com.velbevo.marryme.usercenter.certification.CertHouseActivity;
import com.velbevo.marryme.usercenter.certification.CertRealNameActivity;
import com.velbevo.marryme.usercenter.certification.MyCertActivity;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import testsupport.Driver;

/** Issue 14: certifications and feedback, from the app's start, logged in as seed users. */
@RunWith(RobolectricTestRunner.class)
public class CertFeedbackTest {

  private final Driver app = new Driver();

  @After public void quit() {
    app.quit();
  }

  /** J31: each type's status; a verified one opens its detail, the others their screens. */
  @Test public void overviewShowsStatusAndOpensDetailOrScreen() throws Exception {
    MyCertActivity certs = myCert("13800000001");
    // The statuses are filled in after the screen opens; a non-null realNameCert means they are
    // bound.
    app.until("statuses", () -> certs.realNameCert != null);
    assertEquals("已认证", certs.realNameView.getText().toString());
    app.tap(R.id.cert_realname);
    CertDetailDialog detail = (CertDetailDialog) certs.getSupportFragmentManager().findFragmentByTag("CertDetailDialog");
    assertEquals("已通过实名认证", detail.statusText.getText().toString());
    assertTrue(detail.detailText.getText().toString().startsWith("实名认证\n认证时间："));
    // Closes the detail so the next tap reaches the overview; the house certificate opens its form
    // instead of a detail.
    app.tap(detail.closeButton);
    app.tap(R.id.cert_house);
    app.reach(CertHouseActivity.class);
  }

  /** J32: empty ID toasts; the request goes to the Alipay app, or its failure toast; the return verifies. */
  @Test public void realNameHandsOffToAlipayAndVerifiesOnReturn() throws Exception {
    MyCertActivity certs = myCert("13800000003");
    app.tap(R.id.cert_realname);
    CertRealNameActivity realName = app.reach(CertRealNameActivity.class);
    app.type(R.id.real_name_edit, "张三");
    // A name without an ID number keeps submit off.
    assertFalse(realName.submitButton.isEnabled());

    app.type(R.id.id_number_edit, "11010119900307123X");
    app.tap(R.id.submit_button);
    // No app handles alipays links yet, so submit ends in the failure toast; the order number made
    // for it is kept to show the next submit makes a new one.
    app.until("no Alipay", () -> "实名认证失败，请先确保支付宝app已安装！".equals(ShadowToast.getTextOfLatestToast()));
    String certifyId = realName.orderNo;

    // with an app for alipays:// links the request goes out to it
    ComponentName alipay = new ComponentName("alipay.example", "alipay.example.Main");
    // Registers an exported activity with a VIEW filter for the alipays scheme and the default
    // category, so the app finds a handler for its link.
    shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(alipay).exported = true;
    IntentFilter alipays = new IntentFilter(Intent.ACTION_VIEW);
    alipays.addDataScheme("alipays");
    alipays.addCategory(Intent.CATEGORY_DEFAULT);
    shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(alipay, alipays);
    app.tap(R.id.submit_button);
    Intent sent = app.started("Alipay", intent -> "alipays".equals(intent.getScheme()));
    assertFalse(certifyId.equals(realName.orderNo));
    assertTrue(sent.getDataString().startsWith("alipays://platformapi/startapp?appId=20000067&url=http"));
    assertTrue(sent.getDataString().endsWith(realName.orderNo));

    // the check's return link reaches this screen, which asks the server to verify
    Intent back = new Intent(Intent.ACTION_VIEW, Uri.parse("MarrymeZM://realname?certify_id=" + realName.orderNo));
    assertEquals(CertRealNameActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
        .resolveActivity(back, 0).activityInfo.name);
    // Delivers the link as a new intent to the running screen, which then asks the server to
    // verify and finishes.
    app.newIntent(back);
    app.until("verified", () -> realName.isFinishing());
    assertEquals("实名认证成功", ShadowToast.getTextOfLatestToast());
    app.reach(MyCertActivity.class);
    // The overview reloads after the return; waits until the real-name certificate reads as
    // verified.
    app.until("real name verified", () -> certs.realNameCert != null && certs.realNameCert.isVerified());
  }

  /** J33: house: no city first keeps submit off; a picked city and a photo are sent as type 2. */
  @Test public void houseCityAndPhoto() throws Exception {
    MyCertActivity certs = myCert("13800000002");
    app.tap(R.id.cert_house);
    CertHouseActivity house = app.reach(CertHouseActivity.class);
    // The city list must be loaded before the picker has anything to show.
    app.until("cities", () -> house.cityList.size() > 0);
    pickPhoto(R.id.upload_area);
    app.until("uploaded", () -> house.certImagePath != null);
    assertTrue("the photo shows", house.photoView.isShown());
    assertFalse("no city yet", house.submitButton.isEnabled());
    app.tap(R.id.picker_button);
    // Confirming the picker without scrolling takes its first entry, 北京市-北京市.
    app.tap(((ChoicePickDialog) house.getSupportFragmentManager().findFragmentByTag("CityPickerDialog")).confirmView);
    assertEquals("北京市-北京市", house.pickerButton.getText().toString());
    app.tap(R.id.submit_button);
    // The form finishes only once the server accepts the application.
    app.until("sent", () -> house.isFinishing());
    assertEquals("认证申请提交成功", ShadowToast.getTextOfLatestToast());
    app.reach(MyCertActivity.class);
    app.until("house on server", () -> certs.houseCert != null);
    // The certificate content holds the picked city just as the button showed it.
    assertEquals("北京市-北京市", certs.houseCert.getCertContent());
  }

  /** J34: car: a photo without a brand keeps submit off; brand and photo are sent as type 3. */
  @Test public void carBrandAndPhoto() throws Exception {
    MyCertActivity certs = myCert("13800000001");
    app.tap(R.id.cert_car);
    CertCarActivity car = app.reach(CertCarActivity.class);
    pickPhoto(R.id.upload_area);
    app.until("uploaded", () -> car.certImagePath != null);
    assertTrue("the photo shows", car.photoView.isShown());
    assertFalse("no picker", car.pickerButton.isShown());
    assertFalse("no brand yet", car.submitButton.isEnabled());
    // Typing the brand is what turns submit on.
    app.type(R.id.input_edit, "比亚迪");
    app.tap(R.id.submit_button);
    app.until("sent", () -> car.isFinishing());
    app.reach(MyCertActivity.class);
    app.until("car on server", () -> certs.carCert != null);
    assertEquals("比亚迪", certs.carCert.getCertContent());
  }

  /** J35: degree: school and photo without a degree keep submit off; all three are sent as type 4. */
  @Test public void degreeSchoolLevelAndPhoto() throws Exception {
    MyCertActivity certs = myCert("13800000002");
    app.tap(R.id.cert_degree);
    CertDegreeActivity degree = app.reach(CertDegreeActivity.class);
    app.type(R.id.input_edit, "武汉大学");
    pickPhoto(R.id.upload_area);
    app.until("uploaded", () -> degree.certImagePath != null);
    assertFalse("no degree yet", degree.submitButton.isEnabled());
    app.tap(R.id.picker_button);
    SingleChoiceDialog levels = (SingleChoiceDialog) degree.getSupportFragmentManager()
        .findFragmentByTag("BaseSinglePickerDialog_degree");
    // Confirming the level picker unmoved takes its first level, 专科以下.
    app.tap(levels.confirmButton);
    assertEquals("专科以下", degree.pickerButton.getText().toString());
    app.tap(R.id.submit_button);
    app.until("sent", () -> degree.isFinishing());
    app.reach(MyCertActivity.class);
    app.until("degree on server", () -> certs.degreeCert != null);
    // School and level are stored together, joined by one space.
    assertEquals("武汉大学 专科以下", certs.degreeCert.getCertContent());
  }

  /** J36: feedback text with its counter and two photos (a repeat refused) reaches the server. */
  @Test public void feedbackWithPhotos() throws Exception {
    myCenter("13800000005");
    app.tap(R.id.feedback_btn);
    FeedBackActivity feedback = app.reach(FeedBackActivity.class);
    assertFalse(feedback.submitButton.isEnabled());
    // The first file is kept so the same image can be offered again below.
    File first = pickPhoto(R.id.add_photo_button);
    pickPhoto(R.id.add_photo_button);
    // Waits for both uploads; uploadedUrls grows by one per finished upload.
    app.until("two uploaded", () -> feedback.uploadedUrls.size() == 2);
    app.type(R.id.content_edit, "照片加载有点慢");
    // The counter shows characters typed against the 200 limit: seven characters give 7/200.
    assertEquals("7/200", feedback.countText.getText().toString());
    pick(R.id.add_photo_button, first);
    assertEquals("不能重复添加哦", ShadowToast.getTextOfLatestToast());

    // Standard output is captured as UTF-8 while submitting, because the test reads the sent
    // feedback from what the server prints; finally restores the console even when the wait fails.
    PrintStream out = System.out;
    ByteArrayOutputStream log = new ByteArrayOutputStream();
    System.setOut(new PrintStream(log, true, "UTF-8"));
    try {
      app.tap(R.id.submit_button);
      app.until("sent", () -> feedback.isFinishing());
    } finally {
      System.setOut(out);
    }
    assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
    String held = log.toString("UTF-8");
    // The printed line must hold user 10005, the text, and the two photo ids in brackets, each an
    // a followed by digits.
    assertTrue(held, held.matches("(?s).*\\[feedback] 10005: 照片加载有点慢 \\[a\\d+, a\\d+].*"));

    // a photo alone is feedback too
    app.tap(R.id.feedback_btn);
    FeedBackActivity photoOnly = app.reach(FeedBackActivity.class);
    pickPhoto(R.id.add_photo_button);
    // The photo alone turns submit on.
    app.until("uploaded", () -> photoOnly.submitButton.isEnabled());
    app.tap(R.id.submit_button);
    app.until("sent", () -> photoOnly.isFinishing());
  }

  /**
   * Logs in the mobile, launches to the main screen, waits for the action bar's user icon to show,
   * and taps it to reach my center.
   */
  private MyCenterActivity myCenter(String mobile) throws Exception {
    MainActivity main = app.loginAs(mobile).launch().reach(MainActivity.class);
    app.until("avatar", () -> main.actionView != null && main.actionView.userIconView.isShown());
    app.tap(main.actionView.userIconView);
    return app.reach(MyCenterActivity.class);
  }

  private MyCertActivity myCert(String mobile) throws Exception {
    myCenter(mobile);
    app.tap(R.id.cert_btn);
    MyCertActivity certs = app.reach(MyCertActivity.class);
    // Half a second after reaching the overview gives its first requests time to run.
    app.idle(0.5);
    return certs;
  }

  /** Picks a new small image from the gallery for the upload control. */
  private File pickPhoto(int viewId) throws Exception {
    Application context = RuntimeEnvironment.getApplication();
    File image = new File(context.getFilesDir(), "pick" + System.nanoTime() + ".png");
    Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
    bitmap.eraseColor(Color.RED);
    try (FileOutputStream out = new FileOutputStream(image)) {
      bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
    }
    pick(viewId, image);
    return image;
  }

  private void pick(int viewId, File image) {
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    app.tap(viewId);
    // The top screen is taken to be a FragmentActivity whose photo dialog is tagged
    // ChoiceMediaDialog; another kind of screen fails the cast.
    FragmentActivity screen = (FragmentActivity) app.top();
    PhotoPickDialog dialog = (PhotoPickDialog) screen.getSupportFragmentManager().findFragmentByTag("ChoiceMediaDialog");
    app.tap(dialog.galleryButton);
    // Answers an ACTION_PICK request on the external images URI with the file's URI.
    shadowOf(screen).receiveResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI),
        Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
    // A short idle lets the screen handle the picked image before the caller goes on.
    app.idle(0.2);
  }
}
