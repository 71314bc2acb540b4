/*
 * Exercises the four main-screen tabs end to end through Driver: open logs a seed user in,
 * launches MainActivity and taps a bottom tab, then each test reads the tab's adapters directly
 * and compares them with what ApiService returns for the same data. Actions by someone else go
 * through Other, a separate OkHttp client holding its own token, so the app learns of them only by
 * refreshing, receiving an event or reloading. app.until waits on a labelled condition, so
 * assertions run after the asynchronous loads land, and the @After hook quits the Driver after
 * every test.
 */
package app.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import api.RetrofitManager;
import app.callback.ApiService;
import app.homepage.holder.HotUserViewHolder;
import app.homepage.model.HomeItemType;
import app.homepage.model.NewsItem;
import app.matching.adapter.ConversationAdapter;
import app.matching.adapter.HomePageAdapter;
import app.matching.adapter.NewsFeedAdapter;
import app.usercenter.adapter.RelationUserAdapter;
import backend.StubServer;
import com.chanven.lib.cptr.recyclerview.RecyclerAdapterWithHF;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.hyphenate.chat.EMClient;
import com.velbevo.marryme.MainActivity;
import com.velbevo.marryme.R;
import com.velbevo.marryme.chat.ConversationActivity;
import com.velbevo.marryme.homepages.MatchingActivity;
import com.velbevo.marryme.homepages.bean.ConversationInfo;
import com.velbevo.marryme.homepages.bean.HomePageRlvInfo;
import com.velbevo.marryme.homepages.bean.TabHomeHotUserInfo;
import com.velbevo.marryme.login.bean.BaseUserInfo;
import com.velbevo.marryme.usercenter.PersonDetailActivity;
import com.velbevo.marryme.usercenter.RelationListActivity;
import com.velbevo.marryme.usercenter.bean.RelationUserInfo;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import testsupport.Backend;
import testsupport.Driver;

/** The main screen's four tabs, logged in as seed users, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class MainTabsTest {

  /**
   * JUnit 4 builds a new instance for each test, so every test gets its own Driver.
   */
  private final Driver app = new Driver();
  /**
   * Set by open; tests that switch tabs later read fragments from it.
   */
  private MainActivity main;

  @After public void quit() {
    // Runs after every test, whether it passed or failed.
    app.quit();
  }

  // ---- J9 home tab ----

  @Test public void homeTabShowsOverviewAndHotUsersAndPullRefreshes() throws Exception {
    Fragment home = open("13800000003", 0);
    RecyclerView list = home.getView().findViewById(R.id.rlv_fragment_home);
    HomePageAdapter rows = (HomePageAdapter) ((RecyclerAdapterWithHF) list.getAdapter()).getAdapter();
    // Until hot-user rows exist, ids returns an empty list and the comparison below would be
    // meaningless.
    app.until("hot users", () -> !ids(rows, HomeItemType.HOME_HOT_USER).isEmpty());
    List<String> hot = new ArrayList<>();
    // The expected order is the server's first page of 20; the scroll at the end checks that no
    // further page is loaded.
    for (TabHomeHotUserInfo.HotUserInfo u : api().getHotUsers(1, 20).execute().body().getData().getHotUsers()) {
      hot.add(u.getId());
    }
    assertEquals(hot, ids(rows, HomeItemType.HOME_HOT_USER));
    for (HomePageRlvInfo row : rows.sections) {
      // Every hot-user row in the seed data is expected to name the same city.
      if (row.getPosition() == HomeItemType.HOME_HOT_USER) assertEquals("武汉市", row.getHotUserInfo().getCityName());
    }
    // Recommend rows each carry a list; ids joins them in row order before comparing.
    assertEquals(ids(api().getHomeOverview().execute().body().getData().getRecommends()),
        ids(rows, HomeItemType.HOME_RECOMMEND));
    assertTrue(Driver.texts(list).contains("精品推荐"));
    assertTrue(Driver.texts(list).contains("同城人物"));

    // someone else likes (or stops liking) this user; a pull brings the liked-me row up to date
    new Other("13800000006").post("user/favor", "uid", "10003");
    // Read after the favor call, so the expectation matches the toggled state whichever way it
    // went.
    List<String> fans = ids(api().getHomeOverview().execute().body().getData().getFans());
    // Dragging the list by 600 is the pull-to-refresh gesture.
    app.drag(list, 600);
    app.until("liked-me row refreshed", () -> fans.equals(ids(rows, HomeItemType.HOME_LIKE_ME)));
    // The liked-me header is shown exactly when the liked-me list is non-empty.
    assertEquals(fans.isEmpty(), !Driver.texts(list).contains("喜欢我的人"));
    // A refresh must keep hot users in the same order and count.
    assertEquals(hot, ids(rows, HomeItemType.HOME_HOT_USER));
    // one page of hot users: scrolled to the end, load-more asks for no second page
    list.scrollBy(0, 20000);
    // Gives any load-more call time to run before the list is compared again.
    app.idle(1);
    assertEquals(hot, ids(rows, HomeItemType.HOME_HOT_USER));
  }

  // ---- J10 favor from a card ----

  @Test public void favorFromCardSwapsHeartAndServerHoldsIt() throws Exception {
    Fragment home = open("13800000002", 0);
    RecyclerView list = cards(home);
    // The first favor button in the list; its view holder supplies the user id the server is asked
    // about.
    TextView favor = (TextView) Driver.views(list, R.id.tv_home_favor).get(0);
    String uid = ((HotUserViewHolder) list.findContainingViewHolder(favor)).info.getId();
    // Server state before tapping decides which of the two resource ids the heart must show now.
    boolean before = favored(uid);
    assertEquals(before ? 2131099779 : 2131099787, heart(favor));
    // Two taps, to the opposite state and then back, so the seed user ends as it began.
    for (boolean now : new boolean[] {!before, before}) {
      app.tap(favor);
      // Waits for the icon to swap, then checks the server agrees, so the icon and the stored
      // favor cannot differ unnoticed.
      app.until("heart swapped", () -> heart(favor) == (now ? 2131099779 : 2131099787));
      assertEquals(now, favored(uid));
    }
  }

  // ---- J11 report or block, from a card and from a news item ----

  @Test public void reportOrBlockFromCardAndNewsItem() throws Exception {
    // Tab index 1 is the news feed.
    Fragment news = open("13800000004", 1);
    RecyclerView feed = news.getView().findViewById(R.id.rlv_home_page);
    app.until("a post", () -> !Driver.views(feed, R.id.tv_circle_detail_more).isEmpty());
    View more = Driver.views(feed, R.id.tv_circle_detail_more).get(0);
    // 更多 opened and closed on a post; scrolled on until its row shows another author's post,
    // 更多 there blocks that post's author
    String first = author(feed, more);
    // Opens the sheet on the first post and leaves it through btnClose without choosing an entry.
    app.tap(more).tapInDialog(R.id.btnClose);
    // Rows are recycled while scrolling, so the kept view comes to belong to a later post; its
    // author must be neither the first author nor 10004.
    app.until("the row shows another author's post", () -> {
      feed.scrollBy(0, 100);
      return more.isShown() && !first.equals(author(feed, more)) && !"10004".equals(author(feed, more));
    });
    String author = author(feed, more);
    app.tap(more);
    // The same entry resource is tapped on a card further down; its effect is checked on the
    // server's blacklist.
    app.tapText(string(2131427367));
    app.until("blocked toast", () -> "操作成功".equals(ShadowToast.getTextOfLatestToast()));
    // Expects exactly one blocked user, so the blacklist must start empty for this seed user.
    assertEquals(java.util.Collections.singletonList(author), blocked());

    app.tap(R.id.bottom_first_tab);
    // Index 0 of fragments is the home tab opened by the tap above.
    RecyclerView list = cards(main.fragments.get(0));
    // One-element array lets the lambda hand back the card it found.
    View[] cards = new View[1];
    app.until("another user's card", () -> {
      for (View v : Driver.views(list, R.id.tv_home_more)) {
        // Skips the card of the author just blocked, so the second block has a different target.
        if (!author.equals(((HotUserViewHolder) list.findContainingViewHolder(v)).info.getId())) {
          cards[0] = v;
          return true;
        }
      }
      list.scrollBy(0, 100);
      return false;
    });
    View card = cards[0];
    String uid = ((HotUserViewHolder) list.findContainingViewHolder(card)).info.getId();
    app.tap(card);
    app.tapText(string(2131427370));
    // This entry answers only with a toast of another string resource and must leave the blacklist
    // unchanged.
    assertEquals(string(2131427371), ShadowToast.getTextOfLatestToast());
    assertTrue(!blocked().contains(uid));
    // Clears the toast record, otherwise the wait below could match the earlier success toast at
    // once.
    ShadowToast.reset();
    app.tap(card);
    app.tapText(string(2131427367));
    app.until("blocked toast", () -> "操作成功".equals(ShadowToast.getTextOfLatestToast()));
    assertTrue(blocked().contains(uid));

    // Unblocks both users so the blacklist returns to its seed state for later tests.
    api().removeFromBlacklist(author).execute();
    api().removeFromBlacklist(uid).execute();
  }

  // ---- J14 news feed ----

  @Test public void newsFeedPagesLoadMoreAndRefresh() throws Exception {
    // Logged in first so the feed size can be read and padded before the app is opened.
    app.loginAs("13800000005");
    // No filler if the feed already spans more than one page; otherwise enough posts to reach 21,
    // e.g. 15 existing posts give 6 fillers.
    int total = api().getAllNews(1, 20).execute().body().getData().getTotalPage() > 1 ? 0 : 21 - count();
    Other poster = new Other("13800000006");
    for (int i = 0; i < total; i++) {
      poster.post("user/news", "content", "page filler " + i);
    }
    // The feed's full size, which the list must reach once every page has loaded.
    int all = count();
    // A null mobile keeps the login made above.
    Fragment news = open(null, 1);
    RecyclerView feed = news.getView().findViewById(R.id.rlv_home_page);
    NewsFeedAdapter items = (NewsFeedAdapter) ((RecyclerAdapterWithHF) feed.getAdapter()).getAdapter();
    // A full first page holds 20 items, which is why at least 21 were ensured.
    app.until("page 1", () -> items.getItemCount() == 20);
    List<String> first = new ArrayList<>();
    for (NewsItem item : api().getAllNews(1, 20).execute().body().getData().getItems()) {
      first.add(item.getNews().getId());
    }
    assertEquals(first, newsIds(items));

    // Each poll scrolls further, so load-more keeps firing until the count equals all.
    app.until("load more to the end", () -> {
      feed.scrollBy(0, 5000);
      return items.getItemCount() == all;
    });
    feed.scrollToPosition(0);
    // Lets the jump to the top settle before the pull gesture.
    app.idle(0.5);
    app.drag(feed, 600);
    // A pull must drop the extra pages and show page 1 only, in the server's order.
    app.until("refreshed to page 1", () -> items.getItemCount() == 20);
    assertEquals(first, newsIds(items));
  }

  @Test public void expandedPostsRowShowsTheNextPostFolded() throws Exception {
    app.loginAs("13800000005");
    Other poster = new Other("13800000006");
    // Five lines, more than the three a folded post shows, so the row gets an expand control.
    poster.post("user/news", "content", "一\n二\n三\n四\n五");
    Fragment news = open(null, 1);
    RecyclerView feed = news.getView().findViewById(R.id.rlv_home_page);
    app.until("a long post", () -> !Driver.views(feed, R.id.tv_circle_detail_expand).isEmpty());
    // Expands the first long post's row.
    app.tap(Driver.views(feed, R.id.tv_circle_detail_expand).get(0));
    // a newer long post comes to the top on a pull, in the row the user expanded
    poster.post("user/news", "content", "六\n七\n八\n九\n十");
    app.drag(feed, 600);
    // Waits until the first tag view shows the newer post's first line.
    app.until("the newer post", () -> ((TextView) Driver.views(feed, R.id.tv_circle_detail_tag).get(0)).getText().toString().startsWith("六"));
    app.idle(0.5);
    // The row now showing the newer post, which is the row the user expanded.
    View top = feed.findContainingItemView(Driver.views(feed, R.id.tv_circle_detail_tag).get(0));
    // The expanded state must not carry over to the new post: it shows folded at three lines with
    // its expand control.
    assertEquals(3, ((TextView) top.findViewById(R.id.tv_circle_detail_tag)).getMaxLines());
    assertEquals(View.VISIBLE, top.findViewById(R.id.tv_circle_detail_expand).getVisibility());
  }

  // ---- J15 thumb up ----

  @Test public void thumbUpPostShowsServerCount() throws Exception {
    Fragment news = open("13800000003", 1);
    RecyclerView feed = news.getView().findViewById(R.id.rlv_home_page);
    app.until("a post", () -> !Driver.views(feed, R.id.tv_home_favor).isEmpty());
    TextView thumb = (TextView) Driver.views(feed, R.id.tv_home_favor).get(0);
    // The adapter's own item for the tapped row, kept so the like-count update can be checked on
    // it afterwards.
    NewsItem post = ((NewsFeedAdapter) ((RecyclerAdapterWithHF) feed.getAdapter()).getAdapter())
        .items.get(feed.getChildAdapterPosition(feed.findContainingItemView(thumb)));
    String before = thumb.getText().toString();
    app.tap(thumb);
    // Waits on the label only; the value is then compared with the server.
    app.until("count changed", () -> !before.contentEquals(thumb.getText()));
    assertEquals(likes(post.getNews().getId()), thumb.getText().toString());
    // the like-count event keeps the feed's item in step, so a row bound again shows the same
    assertEquals(thumb.getText().toString(), post.getNews().getPositiveNum());
    // The second tap undoes the like, returning the label to its first value.
    app.tap(thumb);
    app.until("count back", () -> before.contentEquals(thumb.getText()));
  }

  // ---- J18, J19 conversations ----

  @Test public void conversationsPinPlatformReloadOnMessageAndDeleteByLongPress() throws Exception {
    Fragment tab = open("13800000001", 2);
    RecyclerView list = tab.getView().findViewById(R.id.rlv_fragment_conversation);
    ConversationAdapter rows = (ConversationAdapter) list.getAdapter();
    // Waits for the list to load; the row with id 10000 must be first.
    app.until("platform row", () -> rows.getItemCount() > 0);
    assertEquals("10000", rows.conversations.get(0).getId());

    // Sends a text to 10001 as the other user, through the server.
    new Other("13800000002").post("message/chat", "target_uid", "10001", "type", "txt", "content", "晚上好");
    // Checked twice because the row can appear before its last message is filled in.
    app.until("message from 10002", () -> row(rows, "10002") != null
        && "晚上好".equals(row(rows, "10002").getDefaultMsg()));
    // The new conversation must not push 10000 from the top.
    assertEquals("10000", rows.conversations.get(0).getId());
    app.until("row shown", () -> Driver.texts(list).contains("晚上好"));
    assertTrue(Driver.texts(list).contains(row(rows, "10002").getNickname()));

    // The item view is found by the row's adapter index, so that row must be bound on screen.
    View item = list.findViewHolderForAdapterPosition(rows.conversations.indexOf(row(rows, "10002"))).itemView;
    app.longPress(item);
    // The latest popup window after the long press is the delete menu.
    android.widget.PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    assertEquals("删除对话", ((TextView) popup.getContentView()).getText().toString());
    // Lets the popup lay out; a view of zero width could not take the tap.
    app.idle(0.2);
    assertTrue("the popup has a size to tap", popup.getContentView().getWidth() > 0);
    app.tap(popup.getContentView());
    app.idle(0.5);
    // Deleting removes the adapter row and the conversation held by the chat SDK.
    assertEquals(null, row(rows, "10002"));
    assertTrue(!EMClient.getInstance().chatManager().getAllConversations().containsKey("10002"));
  }

  // ---- J20 relation lists ----

  @Test public void fansFavorsVisitorsListsOpenProfiles() throws Exception {
    Fragment tab = open("13800000001", 2);
    int[] buttons = {R.id.btn_relation_fans, R.id.btn_relation_favor, R.id.btn_relation_view};
    // type runs 1 to 3 in the order of buttons, and the same number goes to getStatDetails.
    for (int type = 1; type <= 3; type++) {
      app.tap(tab.getView().findViewById(buttons[type - 1]));
      RelationListActivity screen = app.reach(RelationListActivity.class);
      assertEquals(type, screen.relationType);
      List<String> server = new ArrayList<>();
      for (RelationUserInfo u : api().getStatDetails(type, 1, 20).execute().body().getData().getList()) {
        server.add(u.getId());
      }
      RelationUserAdapter rows = (RelationUserAdapter) screen.adapter;
      // Also requires a non-empty list, since the first row is opened next.
      app.until("list " + type, () -> rows.getItemCount() == server.size() && server.size() > 0);
      assertEquals(server, ids(rows.items));
      app.until("row shown", () -> screen.recyclerView.getChildCount() > 0);
      app.tap(screen.recyclerView.getChildAt(0));
      PersonDetailActivity detail = app.reach(PersonDetailActivity.class);
      // The profile screen must be opened for the first user the server listed.
      assertEquals(server.get(0), detail.getIntent().getStringExtra(PersonDetailActivity.UID_EXTRA));
      detail.finish();
      // Both screens are finished so MainActivity is on top before the next button is tapped.
      app.reach(RelationListActivity.class).finish();
      app.reach(MainActivity.class);
    }
  }

  // ---- J21 notification tip ----

  @Test public void notificationTipOpensAppSettingsOrCloses() throws Exception {
    // Notifications are turned off before launch so the tab shows its tip.
    shadowOf(RuntimeEnvironment.getApplication().getSystemService(android.app.NotificationManager.class))
        .setNotificationsEnabled(false);
    Fragment tab = open("13800000001", 2);
    View tip = tab.getView().findViewById(R.id.fl_message_disable_tip);
    assertEquals(View.VISIBLE, tip.getVisibility());
    app.tap(tab.getView().findViewById(R.id.btn_open_settings));
    Intent settings = app.started("app settings", i -> "android.settings.APPLICATION_DETAILS_SETTINGS".equals(i.getAction()));
    // The settings intent names the app's own package as a package: URI.
    assertEquals("package:" + RuntimeEnvironment.getApplication().getPackageName(), settings.getDataString());
    app.idle(0.1);
    // Closing the tip hides it with GONE, not INVISIBLE.
    app.tap(tab.getView().findViewById(R.id.btn_close_notification_tip));
    assertEquals(View.GONE, tip.getVisibility());
  }

  // ---- J24 matching ----

  @Test public void matchingUsesUpTheDaysTimes() throws Exception {
    Fragment tab = open("13800000004", 3);
    TextView count = tab.getView().findViewById(R.id.tv_match_count_info);
    // The loop runs once per match the server says is left today.
    int left = api().getMatchLeftTimes().execute().body().getData().getLeftTimes();
    for (; left > 0; left--) {
      app.tap(R.id.btn_match);
      MatchingActivity matching = app.reach(MatchingActivity.class);
      app.until("match result", () -> matching.selectedUser != null);
      // Lets the result screen finish before its rate text is read.
      app.idle(5);
      assertTrue(matching.matchRateText.getText().toString().endsWith("%"));
      String uid = matching.selectedUser.getId();
      app.tap(matching.profileButton);
      assertEquals(uid, app.reach(PersonDetailActivity.class).getIntent().getStringExtra(PersonDetailActivity.UID_EXTRA));
      // The profile screen opened from the result.
      app.top().finish();
      app.tap(app.reach(MatchingActivity.class).chatButton);
      app.reach(ConversationActivity.class).finish();
      app.tap(app.reach(MatchingActivity.class).closeButton);
      app.reach(MainActivity.class);
      int now = left - 1;
      // The counter is the format resource filled with the new count, e.g. 3 left shows 2 after
      // one match.
      app.until("count " + now, () -> String.format(string(2131427465), now + "").contentEquals(count.getText()));
    }
    // With no matches left, a tap shows a toast and MainActivity stays on top.
    app.tap(R.id.btn_match);
    assertEquals(string(2131427492), ShadowToast.getTextOfLatestToast());
    app.idle(0.5);
    assertTrue(app.top() instanceof MainActivity);
  }

  // ---- helpers ----

  /** Logs in (unless mobile is null), starts the app and shows the given tab. */
  private Fragment open(String mobile, int tab) throws IOException {
    // A null mobile keeps the current login.
    if (mobile != null) {
      app.loginAs(mobile);
    }
    main = app.launch().reach(MainActivity.class);
    // Waits for all four fragments and the chosen one's view; tapping earlier could find no view
    // to return.
    app.until("four tabs", () -> main.fragments.size() == 4 && main.fragments.get(tab).getView() != null);
    int[] tabs = {R.id.bottom_first_tab, R.id.bottom_second_tab, R.id.bottom_third_tab, R.id.bottom_fourth_tab};
    app.tap(tabs[tab]);
    app.idle(1);
    return main.fragments.get(tab);
  }

  /** The home tab's list, scrolled to its first hot-user card. */
  private RecyclerView cards(Fragment home) {
    RecyclerView list = home.getView().findViewById(R.id.rlv_fragment_home);
    HomePageAdapter rows = (HomePageAdapter) ((RecyclerAdapterWithHF) list.getAdapter()).getAdapter();
    app.until("hot users", () -> !ids(rows, HomeItemType.HOME_HOT_USER).isEmpty());
    // Scrolls the first hot-user row to the top so its card views are bound.
    for (int i = 0; i < rows.sections.size(); i++) {
      if (rows.sections.get(i).getPosition() == HomeItemType.HOME_HOT_USER) {
        ((androidx.recyclerview.widget.LinearLayoutManager) list.getLayoutManager()).scrollToPositionWithOffset(i, 0);
        break;
      }
    }
    app.until("a card", () -> !Driver.views(list, R.id.tv_home_more).isEmpty());
    return list;
  }

  /** The author of the news item whose row holds the view. */
  private static String author(RecyclerView feed, View view) {
    // Maps the view to its adapter position and then to the feed item; a view not in a laid-out
    // row gives position -1 and get throws.
    return ((NewsFeedAdapter) ((RecyclerAdapterWithHF) feed.getAdapter()).getAdapter())
        .items.get(feed.getChildAdapterPosition(feed.findContainingItemView(view))).getUser().getId();
  }

  private static ApiService api() {
    return RetrofitManager.Holder.INSTANCE.create(ApiService.class);
  }

  private static String string(int id) {
    return RuntimeEnvironment.getApplication().getString(id);
  }

  private static List<String> ids(HomePageAdapter rows, int type) {
    List<String> ids = new ArrayList<>();
    for (HomePageRlvInfo row : rows.sections) {
      if (row.getPosition() == type) {
        // A hot-user row holds one user; liked-me and recommend rows each hold a list, added in
        // order.
        if (type == HomeItemType.HOME_HOT_USER) {
          ids.add(row.getHotUserInfo().getId());
        } else {
          ids.addAll(ids(type == HomeItemType.HOME_LIKE_ME ? row.getLikeMeList() : row.getRecommendList()));
        }
      }
    }
    return ids;
  }

  private static List<String> ids(List<? extends BaseUserInfo> users) {
    List<String> ids = new ArrayList<>();
    // A null list gives an empty result, matching a section the server left out.
    if (users != null) {
      for (BaseUserInfo u : users) {
        ids.add(u.getId());
      }
    }
    return ids;
  }

  private static List<String> newsIds(NewsFeedAdapter items) {
    List<String> ids = new ArrayList<>();
    for (NewsItem item : items.items) {
      ids.add(item.getNews().getId());
    }
    return ids;
  }

  /**
   * Sums items page by page until the page number reaches getTotalPage; with a total of 0 or 1 it
   * stops after page 1.
   */
  private static int count() throws IOException {
    int n = 0;
    for (int page = 1; ; page++) {
      app.homepage.model.PageResult result = api().getAllNews(page, 20).execute().body().getData();
      n += result.getItems().size();
      if (page >= result.getTotalPage()) {
        return n;
      }
    }
  }

  private static String likes(String newsId) throws IOException {
    for (NewsItem item : api().getAllNews(1, 20).execute().body().getData().getItems()) {
      if (item.getNews().getId().equals(newsId)) {
        return item.getNews().getPositiveNum();
      }
    }
    // Fails when the post is not on the first page of 20.
    throw new AssertionError(newsId);
  }

  private static boolean favored(String uid) throws IOException {
    for (TabHomeHotUserInfo.HotUserInfo u : api().getHotUsers(1, 20).execute().body().getData().getHotUsers()) {
      if (u.getId().equals(uid)) {
        // Only "1" counts as favored; any other value is read as not favored.
        return "1".equals(u.getIsFavor());
      }
    }
    throw new AssertionError(uid);
  }

  private static int heart(TextView view) {
    // Index 0 is the left compound drawable; the resource it was created from tells the two hearts
    // apart.
    return shadowOf(view.getCompoundDrawables()[0]).getCreatedFromResId();
  }

  private static List<String> blocked() throws IOException {
    return ids(api().getBlacklist(1, 20).execute().body().getData().getList());
  }

  private static ConversationInfo row(ConversationAdapter rows, String id) {
    for (ConversationInfo info : rows.conversations) {
      if (id.equals(info.getId())) {
        return info;
      }
    }
    // null when no row has that id, which the delete test asserts.
    return null;
  }

  /** Another seed user, acting through the server on their own. */
  private static final class Other {
    /**
     * One client shared by every Other instance.
     */
    private static final OkHttpClient HTTP = new OkHttpClient();
    private final String token;

    /**
     * Logs in as the app does: request a code, then log in with the code just issued, keeping the
     * access token.
     */
    Other(String mobile) throws IOException {
      call("auth/code", null, "mobile", mobile);
      token = call("auth/login", null, "mobile", mobile, "code", StubServer.lastCode(mobile))
          .getAsJsonObject().get("access_token").getAsString();
    }

    JsonElement post(String path, String... form) throws IOException {
      return call(path, token, form);
    }

    private static JsonElement call(String path, String token, String... form) throws IOException {
      FormBody.Builder body = new FormBody.Builder();
      // form alternates keys and values, so its length must be even.
      for (int i = 0; i < form.length; i += 2) {
        body.add(form[i], form[i + 1]);
      }
      Request.Builder request = new Request.Builder().url(Backend.server().baseUrl() + path).post(body.build());
      if (token != null) {
        request.header("authorization", "Bearer " + token);
      }
      // A non-"0" code fails the test with the raw answer as message; otherwise only data is
      // returned.
      String answer = HTTP.newCall(request.build()).execute().body().string();
      com.google.gson.JsonObject envelope = JsonParser.parseString(answer).getAsJsonObject();
      assertEquals(answer, "0", envelope.get("code").getAsString());
      return envelope.get("data");
    }
  }
}
