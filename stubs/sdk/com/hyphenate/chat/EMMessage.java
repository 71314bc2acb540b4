// Stand-in for the chat SDK's EMMessage, which no registry serves: written from the app's callers
// (AppUtils, ConversationAdapter, ConversationFragment, LoadHistoryTask, MessageAdapter,
// MessageActionHandler, the chat rows) and from what the chat screen needs to send text, image
// and voice. One-to-one chat only.
package com.hyphenate.chat;

import com.hyphenate.EMCallBack;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.UUID;

public class EMMessage {

    public enum Type {
        TXT, IMAGE, VIDEO, LOCATION, VOICE, FILE, CMD
    }

    public enum Direct {
        SEND, RECEIVE
    }

    public enum ChatType {
        /**
         * Only one-to-one chat exists here: the SDK's ChatType also has GroupChat and ChatRoom,
         * and getChatType below always gives Chat.
         */
        Chat
    }

    /** The order matters: MessageStatusUpdater switches on the ordinal (0 SUCCESS ... 3 CREATE). */
    public enum Status {
        SUCCESS, FAIL, INPROGRESS, CREATE
    }

    final Type type;
    final Direct direct;
    String msgId;
    String from;
    String to;
    long msgTime;
    volatile Status status;
    volatile boolean unread;
    volatile boolean acked;
    EMMessageBody body;
    private volatile EMCallBack statusCallback;

    EMMessage(Type type, Direct direct) {
        this.type = type;
        this.direct = direct;
        this.msgId = UUID.randomUUID().toString().replace("-", "");
        this.msgTime = System.currentTimeMillis();
        if (direct == Direct.SEND) {
            this.from = EMClient.getInstance().getCurrentUser();
            this.status = Status.CREATE;
        } else {
            this.to = EMClient.getInstance().getCurrentUser();
            this.status = Status.SUCCESS;
        }
    }

    public static EMMessage createTxtSendMessage(String content, String to) {
        EMMessage message = new EMMessage(Type.TXT, Direct.SEND);
        message.to = to;
        message.body = new EMTextMessageBody(content);
        return message;
    }

    /** The image is sent as it is; sendOriginalImage is accepted for the SDK's signature. */
    public static EMMessage createImageSendMessage(String imagePath, boolean sendOriginalImage, String to) {
        // The image is never compressed here, while the SDK sends a scaled-down copy of a large
        // image when sendOriginalImage is false.
        EMMessage message = new EMMessage(Type.IMAGE, Direct.SEND);
        message.to = to;
        message.body = new EMImageMessageBody(new File(imagePath));
        return message;
    }

    /** timeLength is in seconds. */
    public static EMMessage createVoiceSendMessage(String filePath, int timeLength, String to) {
        EMMessage message = new EMMessage(Type.VOICE, Direct.SEND);
        message.to = to;
        message.body = new EMVoiceMessageBody(new File(filePath), timeLength);
        return message;
    }

    /** A received message built locally; it is not stored unless added to a conversation. */
    public static EMMessage createReceiveMessage(Type type) {
        return new EMMessage(type, Direct.RECEIVE);
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getFrom() {
        return from;
    }

    /** The peer's id, which is also the conversation id: the receiver for sent messages, else the sender. */
    public String getUserName() {
        return direct == Direct.SEND ? to : from;
    }

    public void addBody(EMMessageBody body) {
        this.body = body;
    }

    public EMMessageBody getBody() {
        return body;
    }

    public Type getType() {
        return type;
    }

    public Direct direct() {
        return direct;
    }

    public ChatType getChatType() {
        return ChatType.Chat;
    }

    public String getMsgId() {
        return msgId;
    }

    public long getMsgTime() {
        return msgTime;
    }

    public Status status() {
        return status;
    }

    public boolean isAcked() {
        return acked;
    }

    /**
     * The callback told about sending (EMChatManager.sendMessage) and attachment download
     * (EMChatManager.downloadAttachment) of this message. It is called on a background thread.
     */
    public void setMessageStatusCallback(EMCallBack callback) {
        this.statusCallback = callback;
    }

    EMCallBack statusCallback() {
        return statusCallback;
    }

    JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("msgId", msgId);
        json.put("type", type.name());
        json.put("direct", direct.name());
        json.put("from", from == null ? JSONObject.NULL : from);
        json.put("to", to == null ? JSONObject.NULL : to);
        json.put("time", msgTime);
        json.put("status", status.name());
        json.put("unread", unread);
        json.put("acked", acked);
        if (body != null) {
            JSONObject bodyJson = new JSONObject();
            body.writeTo(bodyJson);
            json.put("body", bodyJson);
        }
        return json;
    }

    static EMMessage fromJson(JSONObject json) {
        EMMessage message = new EMMessage(Type.valueOf(json.optString("type", "TXT")),
                Direct.valueOf(json.optString("direct", "RECEIVE")));
        message.msgId = json.optString("msgId", message.msgId);
        message.from = json.isNull("from") ? null : json.optString("from");
        message.to = json.isNull("to") ? null : json.optString("to");
        message.msgTime = json.optLong("time", message.msgTime);
        message.status = Status.valueOf(json.optString("status", "SUCCESS"));
        // A send cut short by the app's death did not finish.
        if (message.status == Status.INPROGRESS) {
            message.status = Status.FAIL;
        }
        message.unread = json.optBoolean("unread", false);
        message.acked = json.optBoolean("acked", false);
        JSONObject bodyJson = json.optJSONObject("body");
        if (bodyJson != null) {
            message.body = bodyFromJson(message.type, bodyJson);
        }
        return message;
    }

    static EMMessageBody bodyFromJson(Type type, JSONObject json) {
        switch (type) {
            case IMAGE:
                return new EMImageMessageBody(json);
            case VOICE:
                return new EMVoiceMessageBody(json);
            // Every type but IMAGE and VOICE comes back with a text body, whereas the SDK has its
            // own video, location, file and command bodies.
            default:
                return new EMTextMessageBody(json.optString("text", ""));
        }
    }

    @Override
    public String toString() {
        return "EMMessage{" + msgId + " " + type + " " + direct + " from=" + from + " to=" + to + " " + status + "}";
    }
}
