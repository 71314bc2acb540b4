/*
 * Runs chat scenarios between the logged-in app user 10001 and peers that call the backend's chat
 * endpoints directly over HTTP. A Peer logs in, remembers the last sequence number it has seen and
 * polls for messages after it. That lets next return what the app sent and send inject what the
 * app should receive. Helpers play the user's steps: openChat reaches the conversation from a
 * hot-user card, typeAndSend goes through the input dialog, allowPermissions answers runtime
 * permission requests, and startedForResult finds the camera or gallery intent to answer. Two
 * MediaRecorder shadows replace the platform recorder, one as a working microphone and one as a
 * busy one.
 */
package com.velbevo.marryme.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaRecorder;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import backend.StubServer;
import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMFileMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.velbevo.marryme.MainActivity;
import com.velbevo.marryme.R;
import com.velbevo.marryme.chat.imageviewer.ShowBigImageActivity;
import com.velbevo.marryme.usercenter.PersonDetailActivity;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import javax.imageio.ImageIO;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;
import testsupport.Backend;
import testsupport.Driver;

/**
 * J22: 小雨 (10001) chats in the app with 阿杰 (10002), who answers from his own phone through the
 * stand-in server's chat contract.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {
  private final Driver app = new Driver();
  /**
   * Created fresh for each test, so its constructor skips everything already waiting for 10002
   * before the test starts.
   */
  private final Peer ajie = new Peer("10002");

  @After public void quit() {
    app.quit();
  }

  @Test public void textGoesBothWaysInOrder() throws Exception {
    ConversationActivity chat = openChat();
    // Waits for the sent row to reach SUCCESS, then reads the peer's copy, which must have type
    // txt and the same text.
    typeAndSend(chat, "周末一起去西湖吗", EMMessage.Status.SUCCESS);
    JsonObject got = ajie.next();
    assertEquals("txt", got.get("type").getAsString());
    assertEquals("周末一起去西湖吗", got.get("text").getAsString());

    ajie.send("txt", "好呀，几点？", 0, null);
    app.until("answer shown", () -> texts(chat).contains("好呀，几点？"));
    // The answer must be listed after the question in adapter order.
    assertTrue(texts(chat).indexOf("周末一起去西湖吗") < texts(chat).indexOf("好呀，几点？"));
    // his avatar opens his profile
    app.tap(row(chat, chat.chatAdapter.getItemCount() - 1).findViewById(R.id.iv_userhead));
    assertEquals("10002", app.reach(PersonDetailActivity.class).getIntent().getStringExtra(PersonDetailActivity.UID_EXTRA));
  }

  @Test public void photosTakenAndPickedAreSentAndImagesOpenFullScreen() throws Exception {
    ConversationActivity chat = openChat();
    app.tap(R.id.camera_button_lo);
    allowPermissions(chat);
    // Finds the capture intent among those started for a result. The test then writes the photo to
    // chat.cameraFile itself before answering, because the activity reads the picture from that
    // file.
    Intent capture = startedForResult(chat, MediaStore.ACTION_IMAGE_CAPTURE);
    // the camera app writes the photo where it was asked to
    Files.write(chat.cameraFile.toPath(), png(400, 300));
    shadowOf(chat).receiveResult(capture, Activity.RESULT_OK, new Intent());
    // The peer downloads the uploaded file. Its length matching a freshly encoded 400 by 300 PNG
    // shows the picture arrived as written, since the same blank image encodes to the same bytes.
    assertEquals(png(400, 300).length, ajie.download(ajie.next()).length);

    app.tap(R.id.pic_button_lo);
    allowPermissions(chat);
    Intent pick = startedForResult(chat, Intent.ACTION_PICK);
    File picked = new File(chat.getCacheDir(), "gallery.png");
    Files.write(picked.toPath(), png(200, 200));
    shadowOf(chat).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
    assertEquals(png(200, 200).length, ajie.download(ajie.next()).length);

    // The peer sends a 300 by 500 PNG; the wait ends once the last message in the list is a
    // received one.
    ajie.send("image", "", 0, png(300, 500));
    app.until("his photo shown", () -> last(chat).direct() == EMMessage.Direct.RECEIVE);
    int mine = 0;
    // Walks from the top to the first row of view type 2, the first photo sent; the loop has no
    // upper bound, so it relies on that row existing.
    while (chat.chatAdapter.getItemViewType(mine) != 2) {  // the first photo sent
      mine++;
    }
    // his photo's file is gone from the phone: the viewer fetches it again
    new File(((EMFileMessageBody) last(chat).getBody()).getLocalUrl()).delete();
    // Opens the own photo and then the received one, whose local file was just deleted. Each must
    // decode into a BitmapDrawable in the viewer, and finishing the viewer must land back on the
    // conversation.
    for (int position : new int[] {mine, chat.chatAdapter.getItemCount() - 1}) {
      app.tap(row(chat, position).findViewById(R.id.content));
      ShowBigImageActivity big = app.reach(ShowBigImageActivity.class);
      app.until("photo decoded", () -> big.photoView.getDrawable() instanceof BitmapDrawable);
      big.finish();
      app.reach(ConversationActivity.class);
    }
  }

  @Test @Config(shadows = Microphone.class)
  public void voiceIsRecordedByHoldingAndReceivedVoicePlays() throws Exception {
    ConversationActivity chat = openChat();
    View mic = openVoicePanel(chat);
    // a tap is too short to send
    touch(mic, MotionEvent.ACTION_DOWN);
    touch(mic, MotionEvent.ACTION_UP);
    app.idle(0.2);
    assertEquals("录音时间太短", ShadowToast.getTextOfLatestToast());
    assertFalse(texts(chat).contains("VOICE"));
    touch(mic, MotionEvent.ACTION_DOWN);
    // Held for just over two seconds, so the peer is expected to receive a duration of 2.
    Thread.sleep(2100);
    touch(mic, MotionEvent.ACTION_UP);
    JsonObject got = ajie.next();
    assertEquals("voice", got.get("type").getAsString());
    assertEquals(2, got.get("duration").getAsInt());
    // The upload carries the bytes Microphone wrote when the recorder stopped, so it is not empty.
    assertTrue(ajie.download(got).length > 0);

    // Sends the same bytes back as a 3-second voice message; the row shows the duration field
    // given here, not anything read from the file.
    ajie.send("voice", "", 3, Microphone.AMR);
    app.until("his voice shown", () -> last(chat).direct() == EMMessage.Direct.RECEIVE);
    View row = row(chat, chat.chatAdapter.getItemCount() - 1);
    // The length label is the duration in seconds followed by a double quote.
    assertEquals("3\"", ((TextView) row.findViewById(R.id.tv_length)).getText().toString());
    // the device's player knows the downloaded file as 3 s of sound
    String file = ((EMFileMessageBody) last(chat).getBody()).getLocalUrl();
    // Gives the shadow player a 3000 ms duration for the downloaded file's data source; without
    // registered info the shadow player cannot prepare that source.
    ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file), new ShadowMediaPlayer.MediaInfo(3000, 0));
    app.tap(row.findViewById(R.id.content));
    // Tapping starts playback and swaps in an animated background. After 3.5 s of idle time
    // playback has passed its 3 s end, the animation has stopped and the background is no longer
    // an AnimationDrawable.
    AnimationDrawable playing = (AnimationDrawable) row.findViewById(R.id.iv_voice).getBackground();
    assertTrue(playing.isRunning());
    app.idle(3.5);
    assertFalse(playing.isRunning());
    assertFalse(row.findViewById(R.id.iv_voice).getBackground() instanceof AnimationDrawable);
  }

  @Test @Config(shadows = BusyMicrophone.class)
  public void busyMicrophoneRecordsNothingWithoutCrash() throws Exception {
    // With start throwing, a down-up gesture must end without a voice row and without the test
    // failing on a crash.
    ConversationActivity chat = openChat();
    View mic = openVoicePanel(chat);
    touch(mic, MotionEvent.ACTION_DOWN);
    touch(mic, MotionEvent.ACTION_UP);
    app.idle(0.2);
    assertFalse(texts(chat).contains("VOICE"));
  }

  @Test public void receivedWhileOpenAndDeletedByLongPress() throws Exception {
    ConversationActivity chat = openChat();
    ajie.send("txt", "在吗", 0, null);
    ajie.send("txt", "刚才那条发错了", 0, null);
    app.until("both shown", () -> texts(chat).contains("刚才那条发错了"));
    // row scrolls the message into view so its content can be long-pressed; the position comes
    // from texts, which follows adapter order.
    app.longPress(row(chat, texts(chat).indexOf("刚才那条发错了")).findViewById(R.id.content));
    PopupWindow popup = chat.popupWindow;
    // The popup's content view is a single TextView holding the delete action, and tapping it
    // deletes the pressed message.
    assertEquals("删除消息", ((TextView) popup.getContentView()).getText().toString());
    app.tap(popup.getContentView());
    app.idle(0.5);
    assertFalse(texts(chat).contains("刚才那条发错了"));
    assertTrue(texts(chat).contains("在吗"));
    // gone for good: the chat opened again shows only the one before it
    chat.finish();
    ConversationActivity again = openChat(app.reach(MainActivity.class));
    assertFalse(texts(again).contains("刚才那条发错了"));
    assertTrue(texts(again).contains("在吗"));
  }

  @Test public void historyPagesBackFromConversationsTab() throws Exception {
    Peer yuanfang = new Peer("10004");
    // Sends 23 numbered messages from a second peer before login, so they are already waiting when
    // the app starts.
    for (int i = 1; i <= 23; i++) {
      yuanfang.send("txt", "第" + i + "条", 0, null);
    }
    MainActivity main = app.loginAs("13800000001").launch().reach(MainActivity.class);
    app.until("his row in the conversations tab", () -> app.texts().contains("第23条"));
    RecyclerView rows = main.findViewById(R.id.rlv_fragment_conversation);
    // Taps every visible conversation row whose nickname matches; rows without that nickname view
    // are skipped.
    for (int i = 0; i < rows.getChildCount(); i++) {
      View nickname = rows.getChildAt(i).findViewById(R.id.tv_home_tab_conv_nickname);
      if (nickname != null && ((TextView) nickname).getText().toString().equals("远方")) {
        app.tap(rows.getChildAt(i));
      }
    }
    ConversationActivity chat = app.reach(ConversationActivity.class);
    app.until("first page", () -> texts(chat).contains("第23条"));
    // The first page holds the newest ten: 23 - 10 + 1 = 14, so message 14 is at the top.
    assertEquals("第14条", texts(chat).get(0));
    // a slow drag to the top, let go there
    app.drag(chat.recyclerView, 5000);
    // Letting go at the top loads ten older messages, giving 20 items that start at message 4.
    app.until("older page", () -> chat.chatAdapter.getItemCount() == 20);
    assertEquals("第4条", texts(chat).get(0));
    // drag back until the oldest message peeks in, and fling on
    chat.recyclerView.scrollToPosition(1);
    app.idle(0.2);
    chat.recyclerView.scrollBy(0, -10);
    chat.recyclerView.fling(0, -4000);
    app.until("oldest page", () -> chat.chatAdapter.getItemCount() == 23);
    assertEquals("第1条", texts(chat).get(0));
  }

  @Test public void platformWelcomeDeletedByLongPress() throws Exception {
    MainActivity main = app.loginAs("13800000001").launch().reach(MainActivity.class);
    // Also waits for the third fragment's view, the conversations tab, so the tap below finds its
    // list.
    app.until("tabs", () -> main.fragments.size() == 4 && main.fragments.get(2).getView() != null);
    app.tap(R.id.bottom_third_tab);
    app.tapRow(R.id.rlv_fragment_conversation, "平台小助手");
    ConversationActivity chat = app.reach(ConversationActivity.class);
    // The platform conversation holds a single welcome message here.
    app.until("welcome shown", () -> chat.chatAdapter.getItemCount() == 1);
    app.longPress(row(chat, 0).findViewById(R.id.content));
    app.tap(chat.popupWindow.getContentView());
    // Deleting it must empty the adapter and close the popup.
    assertEquals(0, chat.chatAdapter.getItemCount());
    assertFalse(chat.popupWindow.isShowing());
  }

  @Test public void platformOnlyConversationRefreshes() throws Exception {
    // A message from 10000 must show in the conversations tab as the platform row's text.
    new Peer("10000").send("txt", "有问题随时找我", 0, null);
    MainActivity main = app.loginAs("13800000001").launch().reach(MainActivity.class);
    app.until("tabs", () -> main.fragments.size() == 4 && main.fragments.get(2).getView() != null);
    app.tap(R.id.bottom_third_tab);
    app.until("platform row with its message", () -> app.texts().contains("有问题随时找我"));
    PtrClassicFrameLayout pull = main.findViewById(R.id.ptr_fragment_conversation);
    // Dragging the list down by 600 pulls the refresh, which must end with the platform row and
    // its message still shown.
    app.drag(main.findViewById(R.id.rlv_fragment_conversation), 600);
    app.until("refresh ended", () -> !pull.isRefreshing());
    assertTrue(app.texts().contains("有问题随时找我"));
  }

  @Test public void refusedMessageShowsFailIconWithoutCrash() throws Exception {
    ConversationActivity chat = openChat();
    // Collects any exception that reaches the default handler; the list is a CopyOnWriteArrayList
    // because crashes may come from other threads.
    List<Throwable> crashes = new CopyOnWriteArrayList<>();
    Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
    Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
    // The peer's account blocks 10001 through the blacklist endpoint, so the send is refused and
    // must end in FAIL. The finally block restores both the handler and the block for later tests.
    ajie.block("13800000002", true);
    try {
      typeAndSend(chat, "还在生气吗", EMMessage.Status.FAIL);
      // The last row's fail icon must become visible, with no crash recorded in the meantime.
      View icon = ((AbsCVBaseChatItemView) row(chat, chat.chatAdapter.getItemCount() - 1)).failIcon;
      app.until("fail icon", () -> icon.getVisibility() == View.VISIBLE);
      assertEquals("[]", crashes.toString());
    } finally {
      Thread.setDefaultUncaughtExceptionHandler(before);
      ajie.block("13800000002", false);
    }
  }

  // ----- the user's steps -----

  private ConversationActivity openChat() throws IOException {
    return openChat(app.loginAs("13800000001").launch().reach(MainActivity.class));
  }

  /** Scrolls the home list to the hot-user cards and taps 聊天 on the first, 阿杰's. */
  private ConversationActivity openChat(MainActivity main) {
    // Waits for more than five home items so position 5 exists, then scrolls there to bring a
    // hot-user card and its chat button into view.
    app.until("hot users", () -> main.findViewById(R.id.rlv_fragment_home) != null
        && ((RecyclerView) main.findViewById(R.id.rlv_fragment_home)).getAdapter().getItemCount() > 5);
    ((RecyclerView) main.findViewById(R.id.rlv_fragment_home)).scrollToPosition(5);
    app.until("hot card", () -> main.findViewById(R.id.tv_home_chat) != null);
    // The chat client must report 10001 as its current user before the chat is opened.
    app.until("chat logged in", () -> "10001".equals(EMClient.getInstance().getCurrentUser()));
    app.tap(R.id.tv_home_chat);
    ConversationActivity chat = app.reach(ConversationActivity.class);
    assertTrue(app.texts().contains("阿杰"));
    return chat;
  }

  /** Touching the bar opens the input dialog; text typed there goes with 发送. */
  private void typeAndSend(ConversationActivity chat, String text, EMMessage.Status outcome) {
    // An ACTION_UP touch on the bar opens the input dialog, which ShadowDialog then returns as the
    // latest dialog.
    touch(chat.inputPanel.inputEditText, MotionEvent.ACTION_UP);
    Dialog input = ShadowDialog.getLatestDialog();
    app.until("input dialog", input::isShowing);
    ((EditText) input.findViewById(R.id.input)).setText(text);
    app.tap(input.findViewById(R.id.send_button));
    // Waits for the text to be listed and for the last message to reach the expected status,
    // SUCCESS or FAIL; the dialog must be closed afterwards.
    app.until("sent row", () -> texts(chat).contains(text) && last(chat).status() == outcome);
    assertFalse(input.isShowing());
  }

  /** The user taps allow in the system's permission dialog. */
  /** Opens the voice panel of the chat, allowing the microphone; gives its record button. */
  private View openVoicePanel(ConversationActivity chat) {
    app.tap(R.id.voice_button_lo);
    allowPermissions(chat);
    // The panel opens only after the permission is granted, so it is read after allowPermissions.
    Dialog panel = ShadowDialog.getLatestDialog();
    View mic = panel.findViewById(R.id.voice_round_icn);
    app.until("voice panel", () -> panel.isShowing() && mic.isShown());
    return mic;
  }

  private void allowPermissions(Activity activity) {
    // Takes the most recent permission request, grants everything it asked for on the application,
    // then replies to the activity as the system dialog would.
    ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
    shadowOf(activity.getApplication()).grantPermissions(request.requestedPermissions);
    // the dialog is closed: the activity may ask again
    ReflectionHelpers.setField(Activity.class, activity, "mHasCurrentPermissionsRequest", false);
    // A fresh int array is all zeros, which is PERMISSION_GRANTED, one entry per requested
    // permission.
    activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
        new int[request.requestedPermissions.length]);
    // Idles so whatever the activity starts on grant, such as the camera, gallery or voice panel,
    // happens before the caller looks for it.
    app.idle(0.5);
  }

  /** The screen the chat asked for (camera, gallery), which another app shows. */
  private static Intent startedForResult(Activity activity, String action) {
    ShadowActivity.IntentForResult started;
    // Drains the queue of activities started for a result, discarding those with another action.
    // The matching one is consumed, so asking again for the same action needs a new start.
    while ((started = shadowOf(activity).getNextStartedActivityForResult()) != null) {
      if (action.equals(started.intent.getAction())) {
        return started.intent;
      }
    }
    // Reached only when the queue runs out without a match.
    throw new AssertionError("not started: " + action);
  }

  private static void touch(View view, int action) {
    // A single event at (10, 10) with no history, recycled after dispatch because obtain takes it
    // from a shared pool.
    MotionEvent event = MotionEvent.obtain(0, 0, action, 10, 10, 0);
    view.dispatchTouchEvent(event);
    event.recycle();
  }

  private View row(ConversationActivity chat, int position) {
    // Scrolls and idles so the row gets laid out; findViewByPosition returns null for a position
    // that has no laid-out view.
    chat.recyclerView.scrollToPosition(position);
    app.idle(0.2);
    return chat.recyclerView.getLayoutManager().findViewByPosition(position);
  }

  /** The chat's messages in list order: texts, other kinds as their type. */
  private static List<String> texts(ConversationActivity chat) {
    List<String> texts = new ArrayList<>();
    // Reads the adapter's own message list, so the order is list order; non-text messages appear
    // as their type name, such as VOICE.
    for (EMMessage message : chat.chatAdapter.messages) {
      texts.add(message.getBody() instanceof EMTextMessageBody
          ? ((EMTextMessageBody) message.getBody()).getMessage() : message.getType().name());
    }
    return texts;
  }

  private static EMMessage last(ConversationActivity chat) {
    // Throws on an empty list, so callers wait for at least one message first.
    return chat.chatAdapter.messages.get(chat.chatAdapter.messages.size() - 1);
  }

  private static byte[] png(int width, int height) throws IOException {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    // Encodes a blank image of the given size; the same size gives the same bytes each time, which
    // the length comparisons rely on.
    ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", out);
    return out.toByteArray();
  }

  /** The device's microphone: what MediaRecorder leaves in its output file (AMR silence). */
  @Implements(MediaRecorder.class)
  public static class Microphone extends ShadowMediaRecorder {
    /**
     * Fixed bytes written as every recording, and sent back later as the peer's voice message.
     */
    static final byte[] AMR = "#!AMR\n<\0\0\0".getBytes(StandardCharsets.ISO_8859_1);

    @Override @Implementation
    protected void stop() {
      // Writes after the real stop so the file the app uploads is not empty; an IOException
      // becomes an IllegalStateException.
      super.stop();
      try {
        Files.write(new File(getOutputPath()).toPath(), AMR);
      } catch (IOException e) {
        throw new IllegalStateException(e);
      }
    }
  }

  /** A microphone another app holds: the recorder cannot start. */
  @Implements(MediaRecorder.class)
  public static class BusyMicrophone extends ShadowMediaRecorder {
    @Override @Implementation
    protected void start() {
      // Throws on start, as a recorder would if it could not get the microphone.
      throw new IllegalStateException("microphone busy");
    }
  }

  /** 阿杰's phone (10002, or another seed user) on the stand-in server's chat contract, chatting with 10001. */
  static final class Peer {
    /**
     * One client shared by every peer and every call.
     */
    private static final OkHttpClient HTTP = new OkHttpClient();
    private final String token;
    /**
     * Sequence number of the last message this peer has read; polls ask only for later ones.
     */
    private long after;

    Peer(String id) {
      try {
        // The password is the MD5 of the id with a fixed suffix, written as 32 hex digits; a
        // signum of 1 keeps the BigInteger positive, and %032x pads leading zeros.
        String password = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5")
            .digest((id + "YOUR_CHAT_PASSWORD_SALT").getBytes(StandardCharsets.UTF_8))));
        // chat/login returns the token that every later poll and send carries.
        token = call(new Request.Builder().url(base() + "chat/login").post(new FormBody.Builder()
            .add("username", id).add("password", password).build())).getAsJsonObject().get("token").getAsString();
        JsonArray old = poll();  // only what comes after this point counts
        // after becomes the seq of the last waiting message, or 0 when there is none, so next
        // ignores anything sent before this peer was created.
        after = old.size() == 0 ? 0 : old.get(old.size() - 1).getAsJsonObject().get("seq").getAsLong();
      } catch (Exception e) {
        throw new IllegalStateException(e);
      }
    }

    void send(String type, String text, int duration, byte[] file) throws IOException {
      // Every message goes to 10001 with a fresh random msgId; text and duration are always sent,
      // as empty text or 0 when unused.
      MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM)
          .addFormDataPart("token", token).addFormDataPart("msgId", UUID.randomUUID().toString())
          .addFormDataPart("to", "10001").addFormDataPart("type", type).addFormDataPart("text", text)
          .addFormDataPart("duration", String.valueOf(duration));
      if (file != null) {
        // An image type gets a PNG part; any other type is sent as AMR audio.
        body.addFormDataPart("file", type.equals("image") ? "p.png" : "v.amr",
            RequestBody.create(MediaType.parse(type.equals("image") ? "image/png" : "audio/amr"), file));
      }
      call(new Request.Builder().url(base() + "chat/send").post(body.build()));
    }

    /** The next message from 10001 (waits up to 20 s). */
    JsonObject next() throws Exception {
      // 200 rounds of 100 ms make the 20-second limit. after moves past every message read,
      // including ones not from 10001, which are skipped for good.
      for (int i = 0; i < 200; i++) {
        for (JsonElement element : poll()) {
          JsonObject message = element.getAsJsonObject();
          after = message.get("seq").getAsLong();
          if (message.get("from").getAsString().equals("10001")) {
            return message;
          }
        }
        Thread.sleep(100);
      }
      throw new AssertionError("nothing from 10001");
    }

    byte[] download(JsonObject message) throws IOException {
      // Fetches the file at the message's url field, the one its sender uploaded.
      return HTTP.newCall(new Request.Builder().url(message.get("url").getAsString()).build()).execute().body().bytes();
    }

    /** Blocks or unblocks 10001 from this user's account (logged in with an SMS code). */
    void block(String mobile, boolean on) throws IOException {
      // Asks for an SMS code, reads it back through StubServer.lastCode and logs in with it to get
      // a bearer token.
      call(new Request.Builder().url(base() + "auth/code").post(new FormBody.Builder().add("mobile", mobile).build()));
      String access = call(new Request.Builder().url(base() + "auth/login").post(new FormBody.Builder()
          .add("mobile", mobile).add("code", StubServer.lastCode(mobile)).build()))
          .getAsJsonObject().get("access_token").getAsString();
      Request.Builder request = new Request.Builder().header("authorization", "Bearer " + access);
      // on adds 10001 to the blacklist with a POST; off removes it with a DELETE carrying the uid
      // as a query parameter.
      call(on ? request.url(base() + "user/blacklist").post(new FormBody.Builder().add("black_uid", "10001").build())
          : request.url(base() + "user/blacklist?black_uid=10001").delete());
    }

    private JsonArray poll() throws IOException {
      // Asks for messages whose seq is after the current value of after.
      return call(new Request.Builder().url(base() + "chat/poll?token=" + token + "&after=" + after)).getAsJsonArray();
    }

    private static String base() {
      return Backend.server().baseUrl();
    }

    private static JsonElement call(Request.Builder request) throws IOException {
      // Every response is an envelope: code must be "0" or the assertion fails with the whole
      // envelope as its message, and only data is returned.
      JsonObject envelope = JsonParser.parseString(HTTP.newCall(request.build()).execute().body().string()).getAsJsonObject();
      assertEquals(envelope.toString(), "0", envelope.get("code").getAsString());
      return envelope.get("data");
    }
  }
}
