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

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMImageMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.velbevo.marryme.MainActivity;
import com.velbevo.marryme.R;
import com.velbevo.marryme.chat.imageviewer.ShowBigImageActivity;
import com.velbevo.marryme.usercenter.PersonDetailActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import backend.StubServer;
import testsupport.Backend;
import testsupport.Driver;
import testsupport.NullTextToast;

import app.common.util.StorageUtils;

/**
 * J22: 小雨 (10001) chats in the app with 阿杰 (10002), who answers through the stand-in server's
 * chat contract, as his own phone would.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = NullTextToast.class)
public class ChatTest {
  private final Driver app = new Driver();

  @Before public void freshStorage() {
    // the app keeps its storage roots in statics; each run has its own data directory
    StorageUtils.filesRootPath = null;
    StorageUtils.cacheRootPath = null;
  }
  private final Peer ajie = new Peer("10002");

  @After public void quit() {
    app.quit();
  }

  @Test public void textGoesBothWaysInOrder() throws Exception {
    ConversationActivity chat = openChatFromHomeCard();
    typeAndSend(chat, "周末一起去西湖吗");
    JsonObject got = ajie.next("10001");
    assertEquals("txt", got.get("type").getAsString());
    assertEquals("周末一起去西湖吗", got.get("text").getAsString());

    ajie.send("10001", "txt", "好呀，几点？", 0, null);
    app.until("answer shown", () -> rows(chat).contains("好呀，几点？"));
    List<String> rows = rows(chat);
    assertTrue(rows.indexOf("周末一起去西湖吗") < rows.indexOf("好呀，几点？"));

    // his avatar opens his profile
    View avatar = chat.recyclerView.getLayoutManager().findViewByPosition(chat.chatAdapter.getItemCount() - 1)
        .findViewById(R.id.iv_userhead);
    avatar.performClick();
    PersonDetailActivity profile = app.reach(PersonDetailActivity.class);
    assertEquals("10002", profile.getIntent().getStringExtra(PersonDetailActivity.UID_EXTRA));
  }

  @Test public void photosTakenAndPickedAreSentAndImagesOpenFullScreen() throws Exception {
    ConversationActivity chat = openChatFromHomeCard();
    app.tap(R.id.camera_button_lo);
    allowPermissions(chat);
    Intent capture = startedForResult(chat, MediaStore.ACTION_IMAGE_CAPTURE);
    // the camera app writes the photo where it was asked to
    write(chat.cameraFile, png(400, 300));
    shadowOf(chat).receiveResult(capture, Activity.RESULT_OK, new Intent());
    JsonObject got = ajie.next("10001");
    assertEquals("image", got.get("type").getAsString());
    assertEquals(png(400, 300).length, ajie.download(got.get("url").getAsString()).length);

    app.tap(R.id.pic_button_lo);
    allowPermissions(chat);
    Intent pick = startedForResult(chat, Intent.ACTION_PICK);
    File picked = new File(chat.getCacheDir(), "gallery.png");
    write(picked, png(200, 200));
    shadowOf(chat).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
    got = ajie.next("10001");
    assertEquals(png(200, 200).length, ajie.download(got.get("url").getAsString()).length);

    ajie.send("10001", "image", "", 0, png(300, 500));
    app.until("his photo shown", () -> last(chat).direct() == EMMessage.Direct.RECEIVE);
    EMMessage mine = null;
    for (EMMessage message : chat.chatAdapter.messages) {
      if (mine == null && message.getType() == EMMessage.Type.IMAGE && message.direct() == EMMessage.Direct.SEND) {
        mine = message;
      }
    }
    // his photo's file is gone from the phone: the viewer fetches it again
    new File(((EMImageMessageBody) last(chat).getBody()).getLocalUrl()).delete();
    for (int position : new int[] {chat.chatAdapter.messages.indexOf(mine), chat.chatAdapter.getItemCount() - 1}) {
      chat.recyclerView.scrollToPosition(position);
      app.idle(0.2);
      chat.recyclerView.getLayoutManager().findViewByPosition(position).findViewById(R.id.content).performClick();
      ShowBigImageActivity big = app.reach(ShowBigImageActivity.class);
      app.until("photo decoded", () -> big.photoView.getDrawable() instanceof BitmapDrawable);
      big.finish();
      app.reach(ConversationActivity.class);
    }
  }

  @Test @Config(shadows = {Microphone.class, NullTextToast.class})
  public void voiceIsRecordedByHoldingAndReceivedVoicePlays() throws Exception {
    ConversationActivity chat = openChatFromHomeCard();
    app.tap(R.id.voice_button_lo);
    allowPermissions(chat);
    Dialog panel = ShadowDialog.getLatestDialog();
    View mic = panel.findViewById(R.id.voice_round_icn);
    app.until("voice panel", () -> panel.isShowing() && mic.isShown());
    // a tap is too short to send
    touch(mic, MotionEvent.ACTION_DOWN, 10);
    touch(mic, MotionEvent.ACTION_UP, 10);
    app.idle(0.2);
    assertEquals("录音时间太短", ShadowToast.getTextOfLatestToast());
    assertTrue(chat.chatAdapter.messages.isEmpty() || last(chat).getType() != EMMessage.Type.VOICE);
    touch(mic, MotionEvent.ACTION_DOWN, 10);
    Thread.sleep(2100);
    touch(mic, MotionEvent.ACTION_UP, 10);
    app.until("voice row", () -> last(chat).getType() == EMMessage.Type.VOICE);
    JsonObject got = ajie.next("10001");
    assertEquals("voice", got.get("type").getAsString());
    assertEquals(2, got.get("duration").getAsInt());
    assertTrue(ajie.download(got.get("url").getAsString()).length > 0);

    ajie.send("10001", "voice", "", 3, Microphone.AMR);
    app.until("his voice shown", () -> last(chat).direct() == EMMessage.Direct.RECEIVE);
    int position = chat.chatAdapter.getItemCount() - 1;
    chat.recyclerView.scrollToPosition(position);
    app.idle(0.2);
    View row = chat.recyclerView.getLayoutManager().findViewByPosition(position);
    assertEquals("3\"", ((TextView) row.findViewById(R.id.tv_length)).getText().toString());
    // the device's player knows the downloaded file as 3 s of sound
    String file = ((com.hyphenate.chat.EMVoiceMessageBody) last(chat).getBody()).getLocalUrl();
    ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file), new ShadowMediaPlayer.MediaInfo(3000, 0));
    row.findViewById(R.id.content).performClick();
    AnimationDrawable playing = (AnimationDrawable) row.findViewById(R.id.iv_voice).getBackground();
    assertTrue(playing.isRunning());
    app.idle(3.5);
    assertFalse(playing.isRunning());
    assertFalse(row.findViewById(R.id.iv_voice).getBackground() instanceof AnimationDrawable);
  }

  @Test public void receivedWhileOpenAndDeletedByLongPress() throws Exception {
    ConversationActivity chat = openChatFromHomeCard();
    ajie.send("10001", "txt", "在吗", 0, null);
    ajie.send("10001", "txt", "刚才那条发错了", 0, null);
    app.until("both shown", () -> rows(chat).contains("刚才那条发错了"));
    int position = rows(chat).indexOf("刚才那条发错了");
    chat.recyclerView.getLayoutManager().findViewByPosition(position).findViewById(R.id.content).performLongClick();
    PopupWindow popup = chat.popupWindow;
    assertTrue(popup.isShowing());
    assertEquals("删除消息", ((TextView) popup.getContentView()).getText().toString());
    popup.getContentView().performClick();
    app.idle(0.5);
    assertFalse(rows(chat).contains("刚才那条发错了"));
    assertTrue(rows(chat).contains("在吗"));

    // gone for good: the conversations tab and a fresh chat screen show the one before it
    chat.finish();
    MainActivity main = app.reach(MainActivity.class);
    ConversationActivity again = openChatFromHomeCard(main);
    assertFalse(rows(again).contains("刚才那条发错了"));
    assertTrue(rows(again).contains("在吗"));
  }

  @Test public void historyPagesBackFromConversationsTab() throws Exception {
    Peer yuanfang = new Peer("10004");
    for (int i = 1; i <= 13; i++) {
      yuanfang.send("10001", "txt", "第" + i + "条", 0, null);
    }
    MainActivity main = app.loginAs("13800000001").launch().reach(MainActivity.class);
    // the conversations tab gets his row with the last message
    app.until("conversation row", () -> app.texts().contains("第13条"));
    View row = findRowWithText(main, R.id.rlv_fragment_conversation, "远方");
    row.performClick();
    ConversationActivity chat = app.reach(ConversationActivity.class);
    app.until("first page", () -> rows(chat).contains("第13条"));
    assertEquals(10, chat.chatAdapter.getItemCount());
    assertEquals("第4条", rows(chat).get(0));
    // drag back until the oldest message peeks in, and fling on
    chat.recyclerView.scrollToPosition(1);
    app.idle(0.2);
    chat.recyclerView.scrollBy(0, -10);
    chat.recyclerView.fling(0, -4000);
    app.until("older page", () -> chat.chatAdapter.getItemCount() == 13);
    assertEquals("第1条", rows(chat).get(0));
  }

  @Test public void refusedMessageShowsFailIcon() throws Exception {
    ConversationActivity chat = openChatFromHomeCard();
    List<Throwable> crashes = new java.util.concurrent.CopyOnWriteArrayList<>();
    Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
    Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
    ajie.block("13800000002", "10001", true);
    try {
      typeAndSend(chat, "还在生气吗", EMMessage.Status.FAIL);
      View row = chat.recyclerView.getLayoutManager().findViewByPosition(chat.chatAdapter.getItemCount() - 1);
      app.until("fail icon", () -> findFailIcon(row).getVisibility() == View.VISIBLE);
      assertEquals("[]", crashes.toString());
    } finally {
      Thread.setDefaultUncaughtExceptionHandler(before);
      ajie.block("13800000002", "10001", false);
    }
  }

  // ----- the user's steps -----

  private ConversationActivity openChatFromHomeCard() throws IOException {
    return openChatFromHomeCard(app.loginAs("13800000001").launch().reach(MainActivity.class));
  }

  /** Scrolls the home list to the hot-user cards and taps 聊天 on 阿杰's. */
  private ConversationActivity openChatFromHomeCard(MainActivity main) {
    app.until("hot users", () -> main.findViewById(R.id.rlv_fragment_home) != null
        && ((RecyclerView) main.findViewById(R.id.rlv_fragment_home)).getAdapter().getItemCount() > 5);
    ((RecyclerView) main.findViewById(R.id.rlv_fragment_home)).scrollToPosition(5);
    app.until("hot card", () -> main.findViewById(R.id.tv_home_chat) != null);
    app.until("chat logged in", () -> "10001".equals(EMClient.getInstance().getCurrentUser()));
    app.tap(R.id.tv_home_chat);
    ConversationActivity chat = app.reach(ConversationActivity.class);
    assertTrue(app.texts().contains("阿杰"));
    return chat;
  }

  /** Touching the bar opens the input dialog; text typed there goes with 发送. */
  private void typeAndSend(ConversationActivity chat, String text) {
    typeAndSend(chat, text, EMMessage.Status.SUCCESS);
  }

  private void typeAndSend(ConversationActivity chat, String text, EMMessage.Status outcome) {
    touch(chat.inputPanel.inputEditText, MotionEvent.ACTION_UP, 5);
    Dialog input = ShadowDialog.getLatestDialog();
    app.until("input dialog", input::isShowing);
    ((EditText) input.findViewById(R.id.input)).setText(text);
    input.findViewById(R.id.send_button).performClick();
    app.until("sent row", () -> rows(chat).contains(text) && last(chat).status() == outcome);
    assertFalse(input.isShowing());
  }

  /** The user taps allow in the system's permission dialog. */
  private void allowPermissions(Activity activity) {
    org.robolectric.shadows.ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
    shadowOf(activity.getApplication()).grantPermissions(request.requestedPermissions);
    // the dialog is closed: the activity may ask again
    ReflectionHelpers.setField(Activity.class, activity, "mHasCurrentPermissionsRequest", false);
    activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
        new int[request.requestedPermissions.length]);
    app.idle(0.5);
  }

  /** The screen the chat asked for (camera, gallery), which another app would show. */
  private static Intent startedForResult(Activity activity, String action) {
    org.robolectric.shadows.ShadowActivity.IntentForResult started;
    while ((started = shadowOf(activity).getNextStartedActivityForResult()) != null) {
      if (action.equals(started.intent.getAction())) {
        return started.intent;
      }
    }
    throw new AssertionError("not started: " + action);
  }

  private static View findFailIcon(View row) {
    return ((com.velbevo.marryme.chat.AbsCVBaseChatItemView) row).failIcon;
  }

  private static void touch(View view, int action, float y) {
    MotionEvent event = MotionEvent.obtain(0, 0, action, 10, y, 0);
    view.dispatchTouchEvent(event);
    event.recycle();
  }

  private View findRowWithText(MainActivity main, int listId, String text) {
    RecyclerView list = main.findViewById(listId);
    for (int i = 0; i < list.getChildCount(); i++) {
      List<String> texts = new ArrayList<>();
      collect(list.getChildAt(i), texts);
      if (texts.contains(text)) {
        return list.getChildAt(i);
      }
    }
    throw new AssertionError("no row " + text);
  }

  private static void collect(View view, List<String> texts) {
    if (view instanceof TextView) {
      texts.add(((TextView) view).getText().toString());
    } else if (view instanceof android.view.ViewGroup) {
      for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
        collect(((android.view.ViewGroup) view).getChildAt(i), texts);
      }
    }
  }

  /** The texts of the chat's messages, in list order (other kinds as their type). */
  private static List<String> rows(ConversationActivity chat) {
    List<String> rows = new ArrayList<>();
    for (EMMessage message : chat.chatAdapter.messages) {
      rows.add(message.getBody() instanceof EMTextMessageBody
          ? ((EMTextMessageBody) message.getBody()).getMessage() : message.getType().name());
    }
    return rows;
  }

  private static EMMessage last(ConversationActivity chat) {
    List<EMMessage> messages = chat.chatAdapter.messages;
    return messages.get(messages.size() - 1);
  }

  private static byte[] png(int width, int height) throws IOException {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    ImageIO.write(new java.awt.image.BufferedImage(width, height, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", out);
    return out.toByteArray();
  }

  private static void write(File file, byte[] bytes) throws IOException {
    try (OutputStream out = new FileOutputStream(file)) {
      out.write(bytes);
    }
  }

  /** The device's microphone: what MediaRecorder records into its output file (AMR silence). */
  @Implements(MediaRecorder.class)
  public static class Microphone extends ShadowMediaRecorder {
    static final byte[] AMR = "#!AMR\n\u003c\u0000\u0000\u0000".getBytes(java.nio.charset.StandardCharsets.ISO_8859_1);

    @Override @Implementation
    protected void stop() {
      super.stop();
      try {
        write(new File(getOutputPath()), AMR);
      } catch (IOException e) {
        throw new IllegalStateException(e);
      }
    }
  }

  /** Another user's phone, on the stand-in server's chat contract. */
  static final class Peer {
    private static final OkHttpClient HTTP = new OkHttpClient();
    final String id;
    private String token;
    private long after;

    Peer(String id) {
      this.id = id;
      try {
        token = login();
        // only what comes after this point
        JsonArray old = poll();
        after = old.size() == 0 ? 0 : old.get(old.size() - 1).getAsJsonObject().get("seq").getAsLong();
      } catch (Exception e) {
        throw new IllegalStateException(e);
      }
    }

    private String login() throws Exception {
      String password = String.format("%032x", new BigInteger(1,
          MessageDigest.getInstance("MD5").digest((id + "YOUR_CHAT_PASSWORD_SALT").getBytes("UTF-8"))));
      return call(new Request.Builder().url(base() + "chat/login")
          .post(new FormBody.Builder().add("username", id).add("password", password).build()))
          .getAsJsonObject().get("token").getAsString();
    }

    void send(String to, String type, String text, int duration, byte[] file) throws IOException {
      MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM)
          .addFormDataPart("token", token).addFormDataPart("msgId", java.util.UUID.randomUUID().toString())
          .addFormDataPart("to", to).addFormDataPart("type", type).addFormDataPart("text", text)
          .addFormDataPart("duration", String.valueOf(duration));
      if (file != null) {
        body.addFormDataPart("file", type.equals("image") ? "p.png" : "v.amr",
            RequestBody.create(MediaType.parse(type.equals("image") ? "image/png" : "audio/amr"), file));
      }
      call(new Request.Builder().url(base() + "chat/send").post(body.build()));
    }

    /** The next message this user gets, from the given sender (waits up to 20 s). */
    JsonObject next(String from) throws Exception {
      for (int i = 0; i < 200; i++) {
        for (com.google.gson.JsonElement element : poll()) {
          JsonObject message = element.getAsJsonObject();
          after = message.get("seq").getAsLong();
          if (message.get("from").getAsString().equals(from)) {
            return message;
          }
        }
        Thread.sleep(100);
      }
      throw new AssertionError(id + " got nothing from " + from);
    }

    /** Blocks or unblocks a user from this user's account (logged in with an SMS code). */
    void block(String mobile, String uid, boolean on) throws IOException {
      call(new Request.Builder().url(base() + "auth/code").post(new FormBody.Builder().add("mobile", mobile).build()));
      String access = call(new Request.Builder().url(base() + "auth/login").post(new FormBody.Builder()
          .add("mobile", mobile).add("code", StubServer.lastCode(mobile)).build()))
          .getAsJsonObject().get("access_token").getAsString();
      Request.Builder request = new Request.Builder().header("authorization", "Bearer " + access);
      call(on ? request.url(base() + "user/blacklist").post(new FormBody.Builder().add("black_uid", uid).build())
          : request.url(base() + "user/blacklist?black_uid=" + uid).delete());
    }

    byte[] download(String url) throws IOException {
      return HTTP.newCall(new Request.Builder().url(url).build()).execute().body().bytes();
    }

    private JsonArray poll() throws IOException {
      return call(new Request.Builder().url(base() + "chat/poll?token=" + token + "&after=" + after)).getAsJsonArray();
    }

    private static String base() {
      return Backend.SERVER.baseUrl();
    }

    private static com.google.gson.JsonElement call(Request.Builder request) throws IOException {
      JsonObject envelope = JsonParser.parseString(HTTP.newCall(request.build()).execute().body().string()).getAsJsonObject();
      assertEquals(envelope.toString(), "0", envelope.get("code").getAsString());
      return envelope.get("data");
    }
  }
}
