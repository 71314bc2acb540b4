/*
 * One-to-one chat screen built from a ConversationInfo extra. onCreate sets up the message list,
 * the input bar with its listeners and the event subscriptions, then runs a LoadHistoryTask with
 * page size 10 and marks the conversation read. Input from the input dialog arrives as EventBus
 * events in onEvent, and camera and gallery picks arrive in onActivityResult. Both paths end in
 * sendMessage, which hands the message to the EMClient chat manager and appends it to the adapter.
 * The event registered in onCreate lasts until onDestroy; the input events are registered only
 * between onResume and onPause.
 */
package com.velbevo.marryme.chat;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.widget.PopupWindow;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.velbevo.marryme.R;
import com.velbevo.marryme.base.BaseActionBarActivity;
import com.velbevo.marryme.chat.widget.ConversationInputTypePanel;
import com.velbevo.marryme.homepages.bean.ConversationInfo;
import com.velbevo.marryme.login.bean.BaseUserInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.chat.ui.CameraButtonClickListener;
import app.chat.ui.SendStatusCallback;
import app.chat.ui.CameraPermissionCallback;
import app.chat.ui.ConversationScrollListener;
import app.chat.ui.InputTouchListener;
import app.chat.ui.LoadHistoryTask;
import app.chat.ui.MessageActionHandler;
import app.chat.ui.MessageAdapter;
import app.chat.ui.RecordButtonClickListener;
import app.chat.ui.ScrollToBottomTask;
import app.chat.ui.SendClickListener;
import app.common.util.StorageUtils;
import app.common.util.ToastHelper;
import app.common.util.event.EventBus;
import app.util.AppUtils;

/**
 * One-to-one chat with the user in the ConversationInfo extra: the history with paging back, and
 * the input bar that sends text, photos and voice.
 */
public class ConversationActivity extends BaseActionBarActivity implements EventBus.EventListener {

    /**
     * onCreate reads this extra and uses it without a null check, so every launch must put it.
     * start and startFromUser both do.
     */
    public static final String CONVERSATION_INFO_EXTRA = "conversation_info";

    /**
     * PickImageClickListener starts the gallery with 1000.
     */
    public static final int REQUEST_CODE_GALLERY = 1000;
    /**
     * Request code for the camera; its result sends cameraFile.
     */
    public static final int REQUEST_CODE_CAMERA = 1001;

    public ConversationInfo conversationInfo;

    public RecyclerView recyclerView;
    public LinearLayoutManager layoutManager;
    public MessageAdapter chatAdapter;

    public ConversationInputTypePanel inputPanel;

    /**
     * One popup, reconfigured by MessageActionHandler on every long press.
     */
    public PopupWindow popupWindow = new PopupWindow();

    /**
     * Local path of the voice message last clicked.
     */
    public String lastVoicePath;

    /**
     * Set by openCamera just before the camera starts, and read again when the camera result
     * returns.
     */
    public File cameraFile;

    public static void start(Context context, ConversationInfo info) {
        Intent intent = new Intent(context, ConversationActivity.class);
        intent.putExtra(CONVERSATION_INFO_EXTRA, info);
        context.startActivity(intent);
    }

    /**
     * Only id, nickname and avatar are copied into the new ConversationInfo; any other field keeps
     * its default.
     */
    public static void startFromUser(Context context, BaseUserInfo user) {
        ConversationInfo info = new ConversationInfo();
        info.setId(user.getId());
        info.setNickname(user.getNickname());
        info.setAvatar(user.getAvatar());
        start(context, info);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addLayoutResource(R.layout.activity_conversation);
        conversationInfo = getIntent().getParcelableExtra(CONVERSATION_INFO_EXTRA);
        setTitleText(conversationInfo.getNickname());

        recyclerView = findViewById(R.id.rv_conversation);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter hands this value to every row as the other user's avatar.
        chatAdapter = new MessageAdapter(conversationInfo.getAvatar());
        chatAdapter.listener = new MessageActionHandler(this);
        recyclerView.setAdapter(chatAdapter);
        recyclerView.addOnScrollListener(new ConversationScrollListener(this));

        // Touching the bar's text field opens the input dialog; its own buttons record, take a
        // photo and send what the bar holds.
        inputPanel = findViewById(R.id.input_type_panel);
        // Not focusable, so a touch on the bar's field does not give it focus; InputTouchListener
        // gets the touch instead.
        inputPanel.inputEditText.setFocusable(false);
        inputPanel.setOnEditTextTouchListener(new InputTouchListener(this));
        inputPanel.setOnVoiceClickListener(new RecordButtonClickListener(this));
        inputPanel.setOnTakePhotoClickListener(new CameraButtonClickListener(this));
        inputPanel.setOnSendClickListener(new SendClickListener(this));

        // Registered here and not in onResume, so messages that arrive while another screen covers
        // this chat are still appended and marked read.
        EventBus.getInstance().register(this, 2131165209);

        // onCreate runs on the main thread, so runOnUiThread runs this task at once, before
        // markConversationRead below.
        runOnUiThread(new LoadHistoryTask(this, conversationInfo.getId(), 10));
        markConversationRead();
    }

    @Override
    public void onEvent(int eventId, Object... args) {
        if (eventId == 2131165211) {
            // Text sent from the input dialog.
            sendTextFromActivity(this, (String) args[0]);
        } else if (eventId == 2131165212) {
            // A recording: seconds (401 or 0 when nothing usable was recorded) and the file path.
            int duration = (Integer) args[0];
            String path = (String) args[1];
            // For example, a duration of 3 with a path sends a 3-second voice; 0, a negative value
            // or 401 only show the toast.
            if (duration <= 0 || duration == 401) {
                ToastHelper.showToast(this, "录音时间太短");
                return;
            }
            sendMessage(EMMessage.createVoiceSendMessage(path, duration, conversationInfo.getId()));
        } else if (eventId == 2131165188) {
            requestCameraFromActivity(this);
        } else if (eventId == 2131165218) {
            // The input dialog covers the bottom of the list by this much.
            int offset = (Integer) args[0];
            // Negative offsets become 0. For example, -20 leaves no bottom padding and 300 leaves
            // 300 px.
            recyclerView.setPadding(0, 0, 0, offset > 0 ? offset : 0);
            // Scrolling after the padding changes keeps the newest message above the dialog.
            scrollToBottomFromActivity(this);
        } else if (eventId == 2131165217) {
            // The input dialog closed; the bar keeps its draft.
            recyclerView.setPadding(0, 0, 0, 0);
            // Only a String first argument is restored; a missing or other argument leaves the bar
            // as it was.
            if (args.length > 0 && args[0] instanceof String) {
                inputPanel.setMsg((String) args[0]);
            }
        } else if (eventId == 2131165209) {
            // Messages in the batch from anyone but this chat's user are dropped here, and the
            // chat is marked read only when at least one matched.
            List<EMMessage> received = new ArrayList<>();
            // Unchecked cast: the event must carry a List of EMMessage as its first argument.
            for (EMMessage message : (List<EMMessage>) args[0]) {
                if (TextUtils.equals(message.getFrom(), conversationInfo.getId())) {
                    received.add(message);
                }
            }
            if (received.size() > 0) {
                chatAdapter.appendMessages(received);
                markConversationRead();
                scrollToBottomFromActivity(this);
            }
        }
    }

    /**
     * The message goes to the list at once; its row shows the send progress and the result.
     */
    public void sendMessage(EMMessage message) {
        // The status callback is attached before the send call, so it is in place for this send's
        // reports.
        message.setMessageStatusCallback(new SendStatusCallback(this));
        EMClient.getInstance().chatManager().sendMessage(message);
        List<EMMessage> sent = new ArrayList<>();
        sent.add(message);
        // The row is added right after the send call, without waiting for the send to finish.
        chatAdapter.appendMessages(sent);
        scrollToBottomFromActivity(this);
    }

    /**
     * Called on create, on each matching batch of received messages, and on destroy. The null
     * check covers a user with no stored conversation.
     */
    public void markConversationRead() {
        EMConversation conversation = EMClient.getInstance().chatManager().getConversation(conversationInfo.getId());
        if (conversation != null) {
            conversation.markAllMessagesAsRead();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed pick ends here for both request codes.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == REQUEST_CODE_CAMERA) {
            // The exists check skips sending when nothing was written to cameraFile.
            if (cameraFile != null && cameraFile.exists()) {
                // Camera and gallery images both pass false as the second argument.
                sendMessage(EMMessage.createImageSendMessage(cameraFile.getAbsolutePath(), false, conversationInfo.getId()));
            }
        } else if (requestCode == REQUEST_CODE_GALLERY) {
            if (data == null) {
                return;
            }
            // The Uri returned by the gallery is turned into a file path; a null path or a file
            // that does not exist sends nothing.
            String path = StorageUtils.getPathFromUri(this, data.getData());
            if (path != null && new File(path).exists()) {
                sendMessage(EMMessage.createImageSendMessage(path, false, conversationInfo.getId()));
            }
        }
    }

    /**
     * The input events are taken only while this chat is in front, so a chat further back in the
     * stack does not send them too.
     */
    @Override
    public void onResume() {
        super.onResume();
        EventBus.getInstance().register(this, 2131165211);
        EventBus.getInstance().register(this, 2131165212);
        EventBus.getInstance().register(this, 2131165188);
        EventBus.getInstance().register(this, 2131165218);
        EventBus.getInstance().register(this, 2131165217);
    }

    @Override
    public void onPause() {
        // Exactly the five ids registered in onResume are removed; the one registered in onCreate
        // stays until onDestroy.
        EventBus.getInstance().unregister(this, 2131165211);
        EventBus.getInstance().unregister(this, 2131165212);
        EventBus.getInstance().unregister(this, 2131165188);
        EventBus.getInstance().unregister(this, 2131165218);
        EventBus.getInstance().unregister(this, 2131165217);
        super.onPause();
    }

    @Override
    public void onDestroy() {
        EventBus.getInstance().unregister(this, 2131165209);
        // The long-press popup is dismissed so it is not left showing over a window that is going
        // away.
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        // Marked read once more on leaving, which also covers messages that arrived since the last
        // mark.
        markConversationRead();
        super.onDestroy();
    }

    /**
     * These static accessors give the chat's helper classes access to its state and actions.
     */
    public static MessageAdapter getChatAdapter(ConversationActivity activity) {
        return activity.chatAdapter;
    }

    public static LinearLayoutManager getLayoutManager(ConversationActivity activity) {
        return activity.layoutManager;
    }

    public static ConversationInfo getConversationInfo(ConversationActivity activity) {
        return activity.conversationInfo;
    }

    public static PopupWindow getPopupWindow(ConversationActivity activity) {
        return activity.popupWindow;
    }

    public static ConversationInputTypePanel getInputPanel(ConversationActivity activity) {
        return activity.inputPanel;
    }

    public static void setLastVoicePath(ConversationActivity activity, String path) {
        activity.lastVoicePath = path;
    }

    public static void scrollToBottomFromActivity(ConversationActivity activity) {
        // Posted to the RecyclerView, so the scroll runs after the rows just appended have been
        // laid out.
        activity.recyclerView.post(new ScrollToBottomTask(activity));
    }

    /**
     * Puts up to pageSize older messages above the ones shown, keeping the view on the message
     * that was at the top.
     */
    public static void loadMoreMessages(ConversationActivity activity, int pageSize) {
        EMConversation conversation = EMClient.getInstance().chatManager().getConversation(activity.conversationInfo.getId());
        if (conversation == null) {
            return;
        }
        // Loads up to pageSize stored messages older than the adapter's first message id.
        List<EMMessage> page = conversation.loadMoreMsgFromDB(activity.chatAdapter.getFirstMessageId(), pageSize);
        if (page != null && page.size() > 0) {
            activity.chatAdapter.prependMessages(page);
            // Position page.size() is the old first message. For example, after 10 rows are
            // prepended, row 10 is put at the top with offset 0, so the view does not jump.
            activity.layoutManager.scrollToPositionWithOffset(page.size(), 0);
        }
    }

    /**
     * Empty text is not sent. The bar is cleared after a send.
     */
    public static void sendTextFromActivity(ConversationActivity activity, String text) {
        // Null or zero-length text returns before sending; text of only spaces is not empty and is
        // sent.
        if (TextUtils.isEmpty(text)) {
            return;
        }
        activity.sendMessage(EMMessage.createTxtSendMessage(text, activity.conversationInfo.getId()));
        activity.inputPanel.setMsg("");
    }

    public static void requestCameraFromActivity(ConversationActivity activity) {
        AppUtils.requestPermissions(activity, new String[]{Manifest.permission.CAMERA}, new CameraPermissionCallback(activity));
    }

    /**
     * The camera writes into a new file under the chat picture folder; onActivityResult sends it.
     */
    public static void openCamera(ConversationActivity activity) {
        // The file name is the current user followed by the time in milliseconds and ".jpg", so
        // each shot gets a new file.
        activity.cameraFile = StorageUtils.getMediaFile(activity, StorageUtils.chatDir,
                EMClient.getInstance().getCurrentUser() + System.currentTimeMillis() + ".jpg");
        // The authority is the package name plus ".fileProvider" and must match the authority of
        // the app's FileProvider.
        Uri uri = FileProvider.getUriForFile(activity,
                activity.getApplicationContext().getPackageName() + ".fileProvider", activity.cameraFile);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        // Grants the camera app write access to the Uri, so it can save the photo there.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        activity.startActivityForResult(intent, REQUEST_CODE_CAMERA);
    }
}
