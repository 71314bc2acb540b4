/*
 * Exercises profile screens end to end on seed users: another user's detail with its certificate
 * badges, favor, album, news, chat and block menu; tag wrapping on a narrow screen; full-screen
 * photos; my center and each of its rows; and editing the avatar, base info, love standard and
 * album. Screens are reached from the home tab's cards or the main screen's user icon. Results are
 * checked against the server through one ApiService and call, which unwraps a response's data and
 * turns I/O failures into assertion errors. Waits go through app.until, with dialogs found by tag
 * and recycler rows polled until they are bound.
 */
package com.velbevo.marryme.usercenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;
import api.RetrofitManager;
import app.callback.ApiService;
import app.chat.media.UserSession;
import app.dialog.ConfirmDialog;
import app.dialog2.CertDetailDialog;
import app.dialog2.LinkagePickDialog;
import app.dialog2.SingleChoiceDialog;
import app.homepage.holder.HotUserViewHolder;
import app.user.bean.UserPage;
import com.velbevo.marryme.MainActivity;
import com.velbevo.marryme.R;
import com.velbevo.marryme.chat.ConversationActivity;
import com.velbevo.marryme.chat.imageviewer.uriviewer.PhotoActivity;
import com.velbevo.marryme.circle.hisnews.HisNewsActivity;
import com.velbevo.marryme.login.LoginInputPhoneNumActivity;
import com.velbevo.marryme.usercenter.certification.MyCertActivity;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import testsupport.Driver;

/** Profiles: another user's profile and photos, my center, my info, avatar, base info, love standard, album. */
@RunWith(RobolectricTestRunner.class)
public class ProfilesTest {

  /** A 2x2 PNG. */
  private static final String PNG = "iVBORw0KGgoAAAANSUhEUgAAAAIAAAACCAIAAAD91JpzAAAAFklEQVR4nGP4z8DwHwyBNAOcBeH8BwBx5Qv1zjZqSwAAAABJRU5ErkJggg==";

  private final Driver app = new Driver();
  /**
   * Built once per test instance and reused for every server check in it.
   */
  private final ApiService api = RetrofitManager.Holder.INSTANCE.create(ApiService.class);

  @After public void quit() {
    app.quit();
  }

  // ---- J12, J13 ---------------------------------------------------------------------------

  @Test public void profileFromHomeCardShowsDetailCertsAlbumNewsFavorBlockAndChat() throws Exception {
    app.loginAs("13800000001");
    PersonDetailActivity detail = openProfile("10002");
    app.until("detail shown", () -> app.texts().contains("阿杰"));
    // The news label must show the count the server reports for 10002.
    assertTrue(app.texts().contains("动态(" + api.getUserDetail("10002").execute().body().getData().getNewsCount() + ")"));
    assertEquals(View.VISIBLE, detail.albumPhotoThree.getVisibility());
    assertTrue(detail.detailInfoText.getText().toString().contains("cm·射手座·杭州市"));

    // the house certificate is not applied for: its badge opens nothing
    app.tap(detail.certBadgeOne);
    assertNull(detail.getSupportFragmentManager().findFragmentByTag("CertDetailDialog"));

    // the car certificate is verified: its badge opens the certificate's detail
    app.tap(detail.certBadgeTwo);
    CertDetailDialog cert = (CertDetailDialog) dialog(detail, "CertDetailDialog");
    assertTrue(cert.detailText.getText().toString().startsWith("大众\n"));
    app.tap(cert.closeButton);

    // Favor toggles: the server's value must change after one tap, whatever it was before.
    String favorBefore = api.getUserDetail("10002").execute().body().getData().getIsFavor();
    app.tap(detail.favorButton).idle(1);
    assertNotEquals(favorBefore, api.getUserDetail("10002").execute().body().getData().getIsFavor());

    app.tap(detail.albumEntry);
    assertTrue(app.reach(AlbumActivity.class) != null && app.texts().contains("阿杰相册"));
    app.back();
    app.tap(detail.newsEntryText).reach(HisNewsActivity.class);
    app.back();
    app.tap(detail.chatButton).reach(ConversationActivity.class);
    app.back();

    // more → block: the one 更多 icon opens the menu; the server then lists 阿杰 on my blacklist
    java.util.ArrayList<View> moreIcons = new java.util.ArrayList<>();
    // Searches the whole window by content description, so a second icon described as 更多 makes the
    // count check fail.
    detail.getWindow().getDecorView().findViewsWithText(moreIcons, "更多", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
    assertEquals(1, moreIcons.size());
    app.tap(moreIcons.get(0));
    ConfirmDialog more = (ConfirmDialog) dialog(detail, "more_btn_dialog");
    // The secondary button of the more dialog is the block action.
    app.tap(more.secondaryButton).idle(1);
    toast("操作成功");
    assertTrue(blacklisted("10002"));
    // Takes 10002 off the blacklist again so the seed data stays as other tests expect.
    api.removeFromBlacklist("10002").execute();
  }

  /** A 340dp wide phone: five love-standard tags wrap before the row's edge, none is cut off. */
  @Config(qualifiers = "w340dp")
  @Test public void loveStandardTagsWrapInsideTheRow() throws Exception {
    app.loginAs("13800000002");
    // Saves, as 10002, a love standard whose filled fields come out as five tags on that user's
    // profile.
    api.saveLoveStandard("24", "32", "155", "170", "10", "20", "330000", "330100", "", "", "45", "60", "", "", "").execute();
    app.loginAs("13800000001");
    PersonDetailActivity detail = openProfile("10002");
    app.until("five tags", () -> detail.tabLayout.getChildCount() == 5);
    // A frame before reading positions, since getRight and getWidth need a layout.
    app.frame();
    for (int i = 0; i < 5; i++) {
      // Each tag's right edge must lie within the row's width.
      assertTrue("tag " + i, detail.tabLayout.getChildAt(i).getRight() <= detail.tabLayout.getWidth());
    }
  }

  @Test public void photosFullScreenPageWithIndexOfCount() throws Exception {
    app.loginAs("13800000001");
    PersonDetailActivity detail = openProfile("10004");
    app.until("album shown", () -> detail.albumPhotoTwo.getVisibility() == View.VISIBLE);
    app.tap(detail.albumPhotoTwo);
    PhotoActivity photos = app.reach(PhotoActivity.class);
    int n = photos.photoViews.size();
    // The indicator reads position over count, counting from one: tapping the second album photo
    // gives 2/n, and page 0 gives 1/n.
    assertEquals("2/" + n, photos.pageIndicator.getText().toString());
    photos.viewPager.setCurrentItem(0);
    assertEquals("1/" + n, photos.pageIndicator.getText().toString());
  }

  // ---- J25 ---------------------------------------------------------------------------------

  @Test public void myCenterFromActionBarShowsMyInfoAndOpensEachRow() throws Exception {
    app.loginAs("13800000001").launch().reach(MainActivity.class);
    app.idle(1).tap(R.id.sdv_dynamic_usericon);
    MyCenterActivity center = app.reach(MyCenterActivity.class);
    app.until("my info", () -> app.texts().contains("小雨"));
    // The fans number shown must equal the server's fan count.
    assertEquals(String.valueOf(api.getMyInfo().execute().body().getData().getFanNum()),
        center.fansBtn.numView.getText().toString());

    // Each row pairs a view id with the screen its tap must open; after each one, back must return
    // to my center before the next tap.
    Object[][] rows = {
        {R.id.avatar_view, EditBaseInfoActivity.class}, {R.id.edit_info_text, EditInfoActivity.class},
        {R.id.fans_btn, RelationListActivity.class}, {R.id.favor_btn, RelationListActivity.class},
        {R.id.view_btn, RelationListActivity.class}, {R.id.my_news_btn, HisNewsActivity.class},
        {R.id.cert_btn, MyCertActivity.class}, {R.id.feedback_btn, FeedBackActivity.class},
        {R.id.setting_btn, SettingActivity.class}};
    for (Object[] row : rows) {
      app.tap((Integer) row[0]).reach((Class<? extends Activity>) row[1]);
      app.back().reach(MyCenterActivity.class);
    }

    // the session ends while the screen is open: the avatar then leads to the login
    app.idle(1);
    // Ends the session while my center stays open; the avatar tap then opens phone entry instead
    // of base info.
    UserSession.Holder.INSTANCE.clearLoginInfo();
    app.tap(center.avatarView).reach(LoginInputPhoneNumActivity.class);
  }

  // ---- J26 ---------------------------------------------------------------------------------

  @Test public void editInfoChangesAvatarAndAddsPhoto() throws Exception {
    EditInfoActivity edit = openEditInfo("13800000005");
    String avatarBefore = api.getMyInfo().execute().body().getData().getAvatar();
    // Album size before, so the added photo shows on the server as one more.
    int albumBefore = album("10005").size();
    // The second photo slot starts hidden and must show the added photo at the end.
    assertEquals(View.GONE, edit.photoView2.getVisibility());

    app.tap(edit.avatarView);
    // The avatar has its own picker dialog tag; the gallery is answered with the small PNG written
    // as avatar.png.
    pickFromGallery(edit, "ChoiceInputAvatarTypeDialog", "avatar.png");
    app.until("avatar updated on the server",
        () -> !avatarBefore.equals(call(api.getMyInfo()).getAvatar()));

    app.tap(edit.addPhotoButton);
    pickFromGallery(edit, "ChoiceMediaDialog", "photo.png");
    app.until("photo added on the server", () -> album("10005").size() == albumBefore + 1);
    toast("操作成功");
    assertTrue("the photo shows in the next slot", edit.photoView2.isShown());
  }

  // ---- J27 ---------------------------------------------------------------------------------

  @Test public void baseInfoPickersAndSaveReachTheServer() throws Exception {
    app.loginAs("13800000003").launch().reach(MainActivity.class);
    app.idle(1).tap(R.id.sdv_dynamic_usericon).reach(MyCenterActivity.class);
    app.tap(R.id.avatar_view);
    EditBaseInfoActivity base = app.reach(EditBaseInfoActivity.class);
    app.until("profile shown", () -> base.nicknameView.getRightEdtTextString().length() > 0);

    app.tap(base.heightView.actionView);
    SingleChoiceDialog height = (SingleChoiceDialog) dialog(base, "BaseSinglePickerDialog");
    // Three rows up on the height wheel; the button then reads 143cm.
    app.drag(height.choiceView, -3 * rowHeight(height.choiceView)).idle(1);
    app.tap(height.confirmButton);
    assertEquals("143cm", base.heightView.actionView.getText().toString());
    base.jobView.setRightEditText("园艺师");
    // the memo holds 200 characters at most, wherever the cursor stands
    base.memoEdit.setText(new String(new char[200]).replace('\0', '好'));
    // Inserting at the start of a full memo must still leave 200 characters.
    base.memoEdit.getText().insert(0, "新");
    assertEquals(200, base.memoEdit.length());
    app.tap(R.id.edit_base_info_save_view).idle(1);
    toast("保存成功");
    assertEquals("143", call(api.getUserProfile("10003")).getHeight());
    assertEquals("园艺师", call(api.getUserProfile("10003")).getJob());
  }

  @Test public void anotherUsersBaseInfoIsReadOnly() throws Exception {
    app.loginAs("13800000001");
    PersonDetailActivity detail = openProfile("10006");
    app.tap(detail.editBaseInfoButton);
    EditBaseInfoActivity base = app.reach(EditBaseInfoActivity.class);
    app.until("profile shown", () -> base.nicknameView.getRightEdtTextString().length() > 0);
    // Read-only shows in two ways: there is no save view, and tapping a row adds no picker
    // fragment.
    assertNull(base.findViewById(R.id.edit_base_info_save_view));
    app.tap(base.heightView.actionView);
    assertTrue(base.getSupportFragmentManager().getFragments().isEmpty());
  }

  // ---- J28 ---------------------------------------------------------------------------------

  @Test public void loveStandardReadsPicksSavesAndReadsBack() throws Exception {
    EditInfoActivity edit = openEditInfo("13800000001");
    app.tap(edit.loveStdButton);
    EditLoveStdActivity std = app.reach(EditLoveStdActivity.class);
    // The views are bound after the standard is read, so the wait checks for null first; the
    // seed's age range reads 27~35.
    app.until("standard read", () -> std.ageView != null && "27~35".equals(std.ageView.actionView.getText().toString()));
    assertEquals("the seed's code 3", "未婚", std.marriageView.actionView.getText().toString());

    app.tap(std.heightView.actionView);
    LinkagePickDialog pick = (LinkagePickDialog) dialog(std, "DoublePickerDialog");
    // 21 rows on the first wheel and 10 on the second give 160cm ~ 170cm.
    app.drag(pick.firstPicker, -21 * rowHeight(pick.firstPicker)).idle(1);
    app.drag(pick.secondPicker, -10 * rowHeight(pick.secondPicker)).idle(1);
    app.tap(pick.confirmView);
    assertEquals("160cm ~ 170cm", std.heightView.actionView.getText().toString());
    app.tap(std.constellationView.actionView);
    SingleChoiceDialog sign = (SingleChoiceDialog) dialog(std, "BaseSinglePickerDialog_Constellation");
    // Two rows up selects 金牛座, which the server stores as 2.
    app.drag(sign.choiceView, -2 * rowHeight(sign.choiceView)).idle(1);
    app.tap(sign.confirmButton);
    assertEquals("金牛座", std.constellationView.actionView.getText().toString());
    app.tap(R.id.top_right_button).idle(1);
    toast("保存成功");
    assertEquals(160, call(api.getLoveStandard()).getHeightMin());
    // The age minimum keeps the seed's 27, so saving sends the fields left untouched as well.
    assertEquals(27, call(api.getLoveStandard()).getAgeMin());
    assertEquals("2", call(api.getLoveStandard()).getConstellation());

    // saved, the screen closes; opened again it reads the standard back
    app.reach(EditInfoActivity.class);
    app.tap(edit.loveStdButton);
    EditLoveStdActivity again = app.reach(EditLoveStdActivity.class);
    // Read back, the height shows as 160~170, without units.
    app.until("read back", () -> again.heightView != null && "160~170".equals(again.heightView.actionView.getText().toString()));
    assertEquals("金牛座", again.constellationView.actionView.getText().toString());
  }

  // ---- J29 ---------------------------------------------------------------------------------

  @Test public void albumAddsAndDeletesOwnPhotos() throws Exception {
    EditInfoActivity edit = openEditInfo("13800000001");
    app.tapText("相册");
    AlbumActivity album = app.reach(AlbumActivity.class);
    int before = album("10001").size();
    // The list holds an add tile plus each server photo, so its size is one more than the album,
    // with the add tile first and + as its url.
    app.until("photos shown", () -> album.mediaList.size() == before + 1);
    assertEquals("+", album.mediaList.get(0).getAttachUrl());

    // Tapping the add tile's label opens the album's own picker, tagged album_ChoiceMediaDialog.
    app.tap(tile(album, 0).labelView);
    pickFromGallery(album, "album_ChoiceMediaDialog", "album.png");
    app.until("photo added on the server", () -> album("10001").size() == before + 1);
    // The list now holds the add tile, the old photos and the new one.
    assertEquals(before + 2, album.mediaList.size());

    // The last tile's photo id, checked below to be gone after deletion.
    String last = album.mediaList.get(album.mediaList.size() - 1).getPhotoId();
    // Scrolls to the last tile so its view holder is bound before the long press.
    album.recyclerView.scrollToPosition(album.mediaList.size() - 1);
    app.idle(0.5).longPress(tile(album, album.mediaList.size() - 1).thumbView);
    ConfirmDialog delete = (ConfirmDialog) dialog(album, "delete_pic_dialog");
    // The primary button confirms the deletion.
    app.tap(delete.primaryButton);
    app.until("photo gone on the server", () -> album("10001").size() == before);
    for (UserPage.Photo photo : album("10001")) {
      assertNotEquals(last, photo.getPhotoId());
    }
  }

  @Test public void anotherUsersAlbumHasNoAddTileAndOpensPhotos() throws Exception {
    app.loginAs("13800000001");
    PersonDetailActivity detail = openProfile("10002");
    app.tap(detail.albumEntry);
    AlbumActivity album = app.reach(AlbumActivity.class);
    app.until("photos shown", () -> album.mediaList.size() == album("10002").size());
    // Another user's album has no add tile at its head, and a long press on a photo opens no
    // dialog.
    assertNotEquals("+", album.mediaList.get(0).getAttachUrl());
    app.longPress(tile(album, 0).thumbView);
    assertTrue(album.getSupportFragmentManager().getFragments().isEmpty());
    app.tap(tile(album, 1).thumbView);
    PhotoActivity photos = app.reach(PhotoActivity.class);
    // Tapping the second tile opens the photos at 2 of the album's size.
    assertEquals("2/" + album.mediaList.size(), photos.pageIndicator.getText().toString());
  }

  // ---- helpers -----------------------------------------------------------------------------

  /** Opens a user's profile from their card on the home tab. */
  private PersonDetailActivity openProfile(String uid) {
    MainActivity main = app.launch().reach(MainActivity.class);
    // Waits for the main screen's four tab fragments; the first holds the home list.
    app.until("four tabs", () -> main.fragments.size() == 4);
    RecyclerView list = main.fragments.get(0).getView().findViewById(R.id.rlv_fragment_home);
    // card scrolls the list half its height on each miss, so repeated polling walks down the list
    // until the card is bound.
    app.until("the card of " + uid, () -> card(list, uid) != null);
    app.tap(card(list, uid).itemView);
    PersonDetailActivity detail = app.reach(PersonDetailActivity.class);
    // A set userDetail means the detail has been loaded.
    app.until("detail bound", () -> detail.userDetail != null);
    return detail;
  }

  /**
   * Logs in, opens my center from the user icon and then the edit screen; the first photo slot
   * turning visible marks the overview as loaded.
   */
  private EditInfoActivity openEditInfo(String mobile) throws Exception {
    app.loginAs(mobile).launch().reach(MainActivity.class);
    app.idle(1).tap(R.id.sdv_dynamic_usericon).reach(MyCenterActivity.class);
    app.tap(R.id.edit_info_text);
    EditInfoActivity edit = app.reach(EditInfoActivity.class);
    app.until("overview shown", () -> edit.photoView1.getVisibility() == View.VISIBLE);
    return edit;
  }

  /** Chooses the gallery in the open picker and answers the gallery with an image file. */
  private void pickFromGallery(Activity screen, String tag, String name) throws Exception {
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    DialogFragment picker = dialog(screen, tag);
    // The gallery button is looked up by id inside the dialog's window.
    app.tap(picker.getDialog().findViewById(R.id.c_photo_pick_gallery));
    // Writes the decoded PNG under name in the screen's files directory, overwriting any earlier
    // file of that name.
    File image = new File(screen.getFilesDir(), name);
    try (FileOutputStream out = new FileOutputStream(image)) {
      out.write(Base64.getDecoder().decode(PNG));
    }
    // Answers the gallery request with the file's URI, then idles half a second for the screen to
    // take it.
    shadowOf(screen).receiveResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI),
        Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
    app.idle(0.5);
  }

  /**
   * Waits until the latest toast has exactly this text; an earlier toast with the text no longer
   * counts once another has replaced it.
   */
  private void toast(String text) {
    app.until("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
  }

  /**
   * Waits for a fragment with the tag on the screen, which must be a FragmentActivity, then
   * returns it cast to DialogFragment; a fragment of another kind fails the cast.
   */
  private DialogFragment dialog(Activity screen, String tag) {
    app.until("dialog " + tag, () -> ((androidx.fragment.app.FragmentActivity) screen)
        .getSupportFragmentManager().findFragmentByTag(tag) != null);
    return (DialogFragment) ((androidx.fragment.app.FragmentActivity) screen).getSupportFragmentManager().findFragmentByTag(tag);
  }

  /**
   * One wheel row in pixels, item height times line spacing; the tests drag by minus n rows to
   * move the selection n rows down the list.
   */
  private static float rowHeight(com.velbevo.marryme.usercenter.widget.pickview.LoopChoiceView view) {
    return view.itemHeight * view.lineSpacing;
  }

  /**
   * Waits until the row at position is bound, then returns its holder.
   */
  private AlbumActivity.AlbumViewHolder tile(AlbumActivity album, int position) {
    app.until("tile " + position, () -> album.recyclerView.findViewHolderForAdapterPosition(position) != null);
    return (AlbumActivity.AlbumViewHolder) album.recyclerView.findViewHolderForAdapterPosition(position);
  }

  /**
   * Up to 100 photos of the user's album, from page 1.
   */
  private List<UserPage.Photo> album(String uid) {
    return call(api.getAlbums(1, 100, uid)).getList();
  }

  private boolean blacklisted(String uid) {
    // Serializes the first 100 blacklist entries to JSON and looks for the id in quotes, so 10002
    // does not match inside 100020.
    return new com.google.gson.Gson().toJson(call(api.getBlacklist(1, 100))).contains("\"" + uid + "\"");
  }

  /**
   * Runs the call synchronously and returns its data; an I/O failure becomes an AssertionError, so
   * the lambdas passed to until can use it, and a null body throws a NullPointerException.
   */
  private static <T> T call(retrofit2.Call<com.velbevo.marryme.apiservice.convert.BaseResponse<T>> call) {
    try {
      return call.execute().body().getData();
    } catch (java.io.IOException e) {
      throw new AssertionError(e);
    }
  }

  /** The card of the user among those on screen; scrolls on when it is not there. */
  private static HotUserViewHolder card(RecyclerView list, String uid) {
    for (int i = 0; i < list.getChildCount(); i++) {
      RecyclerView.ViewHolder holder = list.getChildViewHolder(list.getChildAt(i));
      if (holder instanceof HotUserViewHolder && uid.equals(((HotUserViewHolder) holder).info.getId())) {
        return (HotUserViewHolder) holder;
      }
    }
    // When the card is not on screen, scrolls down half the list's height and returns null so the
    // caller polls again.
    list.scrollBy(0, list.getHeight() / 2);
    return null;
  }
}
