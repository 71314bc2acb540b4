/*
 * Exercises the news-post flows end to end against the backend through a Driver. They cover
 * publishing with picked photos, a place and the anonymous flag, the 200-character content limit,
 * commenting and replying on a post's detail screen, handing a comment draft back, and browsing
 * one's own posts and their messages. Every test starts from feed, which logs in by mobile, waits
 * for the four tabs and switches to the second one. The Before step grants camera, storage and
 * location so no permission prompt interrupts. Tests that need a second user quit the Driver and
 * build a new one on Backend.server(), so what the first user wrote stays visible.
 */
package com.velbevo.marryme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import androidx.recyclerview.widget.RecyclerView;
import api.RetrofitManager;
import app.callback.ApiService;
import app.common.util.event.EventBus;
import app.homepage.model.Post;
import com.chanven.lib.cptr.PtrFrameLayout;
import com.velbevo.marryme.circle.CircleDetailActivity;
import com.velbevo.marryme.circle.hisnews.HisNewTalkActivity;
import com.velbevo.marryme.circle.hisnews.HisNewsActivity;
import com.velbevo.marryme.circle.publish.PublishNewsActivity;
import com.velbevo.marryme.usercenter.MyCenterActivity;
import com.velbevo.marryme.usercenter.PersonDetailActivity;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.File;
import javax.imageio.ImageIO;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import testsupport.Backend;
import testsupport.Driver;

/** News posts: publish with photos and a place, open one and comment or reply, my posts and their messages. */
@RunWith(RobolectricTestRunner.class)
public class NewsPostsTest {

  /**
   * Not final, because tests that switch users replace it with a fresh Driver partway through; the
   * After step quits whichever Driver is current at the end.
   */
  private Driver app = new Driver();

  @Before public void permissions() {
    // the user has allowed the camera, storage and location before
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
        Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION,
        Manifest.permission.ACCESS_COARSE_LOCATION);
  }

  @After public void quit() {
    app.quit();
  }

  /**
   * Waits for all four tab fragments before tapping the second bottom tab, so the tab exists when
   * it is tapped.
   */
  private MainActivity feed(String mobile) throws Exception {
    MainActivity main = app.loginAs(mobile).launch().reach(MainActivity.class);
    app.until("four tabs", () -> main.fragments.size() == 4);
    app.tap(R.id.bottom_second_tab);
    return main;
  }

  private static File image(String name, Color color) throws Exception {
    // Builds a 40 by 30 image filled with one colour and writes it as a PNG into the app's files
    // directory; distinct names and colours give two distinct photos.
    BufferedImage picture = new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB);
    java.awt.Graphics pen = picture.getGraphics();
    pen.setColor(color);
    pen.fillRect(0, 0, 40, 30);
    File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
    ImageIO.write(picture, "png", file);
    return file;
  }

  /** Taps the grid's add entry, the gallery in the picker, and answers the gallery with the file. */
  private void pick(PublishNewsActivity screen, File file) {
    RecyclerView grid = screen.findViewById(R.id.rv_image);
    // The add entry is the grid's last child, after any photos already picked, so this keeps
    // working as the grid grows.
    app.tap(grid.getChildAt(grid.getChildCount() - 1).findViewById(R.id.add_button));
    app.idle(0.5).tapInDialog(R.id.c_photo_pick_gallery);
    // Answers the gallery request as if the user chose the file; Robolectric matches the given
    // intent against the one the screen started for a result.
    shadowOf(screen).receiveResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI),
        Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
    app.idle(0.2);
  }

  @Test public void publishWithTwoPhotosAndAPlaceShowsInTheFeed() throws Exception {
    MainActivity main = feed("13800000003");
    app.tap(R.id.tv_top_new_publish);
    PublishNewsActivity publish = app.reach(PublishNewsActivity.class);
    View publishButton = publish.findViewById(R.id.btn_operation);
    // The publish button stays off until at least one photo has finished uploading, as the
    // following steps check.
    assertFalse("nothing to publish yet", publishButton.isEnabled());

    File lake = image("lake.png", Color.BLUE);
    pick(publish, lake);
    app.until("photo uploaded", publishButton::isEnabled);
    // Removing the only photo, at grid position 0, must turn the button off again.
    app.tap(((RecyclerView) publish.findViewById(R.id.rv_image)).getChildAt(0).findViewById(R.id.remove_button));
    assertFalse("nothing to publish once the photo is removed", publishButton.isEnabled());

    pick(publish, lake);
    pick(publish, image("hill.png", Color.GREEN));
    // Picking the lake file a second time is refused with the duplicate toast, so the grid still
    // holds only lake and hill.
    pick(publish, lake);
    assertEquals("不能重复添加哦", ShadowToast.getTextOfLatestToast());
    // imageDescriptions is keyed by file path, with one entry per uploaded photo, so a size of 2
    // means both lake and hill have finished.
    app.until("both photos uploaded", () -> publish.imageDescriptions.size() == 2);
    assertTrue(publishButton.isEnabled());

    // the located place comes first; the user clears it and picks one from the nearby places
    app.until("located", () -> "天安门广场".equals(publish.locationName));
    app.tap(R.id.tv_remove_location);
    // Confirming the nearby-places dialog as it opens must put back the same located place, as the
    // next assertion checks.
    app.tap(R.id.tv_location).idle(0.5).tapInDialog(R.id.c_single_choice_confirm);
    assertEquals("天安门广场", ((android.widget.TextView) publish.findViewById(R.id.tv_location)).getText().toString());
    app.tap(R.id.tv_anonymous);
    app.type(R.id.et_content, "湖边散步，拍了两张");
    app.tap(R.id.btn_operation);
    // The publish screen finishing is taken as the sign that the server accepted the post.
    app.until("published", publish::isFinishing);
    assertEquals("发布成功", ShadowToast.getTextOfLatestToast());

    // back on the feed, a pull brings the new post to the top, with its two photos and place
    PtrFrameLayout refresh = main.findViewById(R.id.home_refresh_ptr_layout);
    // autoRefresh runs the pull-to-refresh as if the user had pulled, reloading the feed from the
    // server.
    refresh.autoRefresh();
    app.until("post in the feed", () -> app.texts().contains("湖边散步，拍了两张"));
    assertTrue(app.texts().contains("天安门广场"));
    // Reads page 1 with 20 items per page straight through the app's Retrofit ApiService; the
    // newest post is expected at index 0.
    Post posted = RetrofitManager.Holder.INSTANCE.create(ApiService.class).getAllNews(1, 20).execute()
        .body().getData().getItems().get(0).getNews();
    assertEquals("湖边散步，拍了两张", posted.getContent());
    assertEquals(2, posted.getAttachments().size());
    // The first attachment URL must contain the description recorded for lake, which was picked
    // before hill, so the upload order is kept.
    assertTrue("in the order picked", posted.getAttachments().get(0).contains(publish.imageDescriptions.get(lake.getPath())));

    // published anonymously: another user opens it and is not shown its author
    app.quit();
    // A new Driver on the same Backend.server() lets a second user see the post published above.
    app = new Driver(Backend.server());
    feed("13800000005");
    app.until("her feed", () -> app.listShows(R.id.rlv_home_page, "湖边散步，拍了两张"));
    app.tapRow(R.id.rlv_home_page, "湖边散步，拍了两张");
    app.reach(CircleDetailActivity.class);
    app.until("the post", () -> app.listShows(R.id.recycler_view, "湖边散步，拍了两张"));
    // The poster's nickname must not appear anywhere on the detail screen of a post published
    // anonymously.
    assertFalse(app.texts().contains("晴天"));
  }
  @Test public void textPastTwoHundredIsCutWhereverItGoesIn() throws Exception {
    feed("13800000003");
    app.tap(R.id.tv_top_new_publish);
    android.widget.EditText content = app.reach(PublishNewsActivity.class).findViewById(R.id.et_content);
    // Fills the field with 198 copies of one character. Inserting five more at index 0 would make
    // 203, so only the first two inserted characters survive, the text stays at 200 and the limit
    // toast shows.
    String filled = new String(new char[198]).replace('\0', '字');
    app.type(R.id.et_content, filled);
    // pasted at the start, where the user put the cursor
    content.getText().insert(0, "开头五个字");
    assertEquals("开头" + filled, content.getText().toString());
    assertEquals("最多200个字", ShadowToast.getTextOfLatestToast());
  }

  /**
   * Text of a post already present in the backend, used to find its row in the feed and in the
   * post lists.
   */
  private static final String LAKE_POST = "周末去西湖边走了走，天气很好。";

  @Test public void openAPostCommentOnItAndReplyToAComment() throws Exception {
    feed("13800000004");
    app.until("the feed", () -> app.listShows(R.id.rlv_home_page, LAKE_POST));
    app.tapRow(R.id.rlv_home_page, LAKE_POST);
    CircleDetailActivity detail = app.reach(CircleDetailActivity.class);
    // The existing comment and its reply appear together in the detail list; a reply renders as
    // replier, the reply word, the replied-to author, a colon and the text.
    app.until("post with its comment", () -> app.listShows(R.id.recycler_view, "拍得真好看！"));
    assertTrue(app.listShows(R.id.recycler_view, "小雨 回复 阿杰: 谢谢~"));

    // Sending while the comment field is empty is refused with a prompt toast instead of posting.
    app.tap(R.id.send_btn);
    assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());

    // Tapping the comment field opens an input dialog; sending from there posts a top-level
    // comment on the post.
    app.tap(R.id.et_comment_content).typeInDialog(R.id.id_et_input, "下次一起去").tapInDialog(R.id.send_button);
    app.until("own comment shown", () -> app.listShows(R.id.recycler_view, "下次一起去"));
    assertEquals("评论成功", ShadowToast.getTextOfLatestToast());

    // Tapping a comment's row opens the input dialog aimed at that comment's author, so the text
    // sent shows as a reply to them.
    app.tapRow(R.id.recycler_view, "拍得真好看！");
    app.typeInDialog(R.id.id_et_input, "同感").tapInDialog(R.id.send_button);
    app.until("reply shown", () -> app.listShows(R.id.recycler_view, "远方 回复 阿杰: 同感"));
    assertEquals("回复成功", ShadowToast.getTextOfLatestToast());

    // tapping a reply line answers that reply's author
    app.tapRow(R.id.recycler_view, "小雨 回复 阿杰: 谢谢~");
    app.typeInDialog(R.id.id_et_input, "拍照技术好").tapInDialog(R.id.send_button);
    app.until("answer to the reply shown", () -> app.listShows(R.id.recycler_view, "远方 回复 小雨: 拍照技术好"));
  }

  @Test public void closingTheCommentBoxHandsBackItsDraftOnce() throws Exception {
    feed("13800000004");
    app.tapRow(R.id.rlv_home_page, LAKE_POST);
    app.reach(CircleDetailActivity.class);
    java.util.List<Object> drafts = new java.util.ArrayList<>();
    // Listens on the app's EventBus for the comment-selected event and records its first argument,
    // the draft handed back when the box closes.
    EventBus.getInstance().register((id, args) -> drafts.add(args[0]), R.id.event_on_comment_selected);
    // Back closes the input dialog without sending; the draft must land in the page's comment
    // field, and the event must fire exactly once.
    app.tap(R.id.et_comment_content).typeInDialog(R.id.id_et_input, "下次再来").back().idle(0.5);
    assertEquals("下次再来", ((android.widget.TextView) app.top().findViewById(R.id.et_comment_content)).getText().toString());
    assertEquals(1, drafts.size());
  }

  @Test public void myPostsOpenTheirDetailAndMessagesShowAnotherUsersComment() throws Exception {
    // another user opens 小雨's posts from her profile and comments on one
    feed("13800000005");
    app.until("the feed", () -> app.listShows(R.id.rlv_home_page, LAKE_POST));
    // Taps the avatar inside the post's row rather than the row itself, which opens the author's
    // profile instead of the post detail.
    app.tapInRow(R.id.rlv_home_page, LAKE_POST, R.id.sdv_dynamic_usericon);
    PersonDetailActivity her = app.reach(PersonDetailActivity.class);
    // userDetail is set once the profile has loaded, and the news entry is tapped only after that.
    app.until("her profile", () -> her.userDetail != null);
    app.tap(R.id.tv_detail_news_entry);
    HisNewsActivity hers = app.reach(HisNewsActivity.class);
    app.until("her posts", () -> app.listShows(R.id.content_list, LAKE_POST));
    // Another user's post list has no header button; only one's own list has it, and it leads to
    // the post messages used below.
    assertEquals(null, hers.headerButton);
    app.tapRow(R.id.content_list, LAKE_POST);
    app.reach(CircleDetailActivity.class);
    app.tap(R.id.et_comment_content).typeInDialog(R.id.id_et_input, "西湖真美").tapInDialog(R.id.send_button);
    app.until("commented", () -> "评论成功".equals(ShadowToast.getTextOfLatestToast()));
    app.quit();

    // The post's owner logs in on a new Driver against the same server to see the comment just
    // made.
    app = new Driver(Backend.server());
    feed("13800000001");
    app.tap(R.id.sdv_dynamic_usericon);
    app.reach(MyCenterActivity.class);
    app.tap(R.id.my_news_btn);
    HisNewsActivity mine = app.reach(HisNewsActivity.class);
    app.until("my posts", () -> app.listShows(R.id.content_list, LAKE_POST));

    app.tap(mine.headerButton);
    app.reach(HisNewTalkActivity.class);
    // The messages list must name the commenter from the first half of the test.
    app.until("the comment's author in my post messages", () -> app.listShows(R.id.content_list, "橙子"));
    // Closing the messages screen returns to the post list, which the detail check below starts
    // from.
    app.top().finish();

    app.reach(HisNewsActivity.class);
    app.tapRow(R.id.content_list, LAKE_POST);
    app.reach(CircleDetailActivity.class);
    app.until("its detail with the new comment", () -> app.listShows(R.id.recycler_view, "西湖真美"));
  }
}
