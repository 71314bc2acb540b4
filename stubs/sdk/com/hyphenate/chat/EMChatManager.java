// Stand-in for the chat SDK's EMChatManager, which no registry serves: written from the app's
// callers (ChatController, ChatLoginCallback, ConversationFragment, ConversationRefreshHandler,
// DeleteConversationClickListener, LoadHistoryTask, MessageActionHandler, MessageDeleteListener)
// and from what the chat screen and the big-image viewer need (sendMessage, downloadAttachment,
// getMessage). It keeps the logged-in user's conversations in memory and in
// <files dir>/chat-sdk/user_<id>/store.json, with received attachments beside it in files/, so
// they survive a restart. Two app users on the same stand-in server chat through ChatServer.
package com.hyphenate.chat;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMMessageListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class EMChatManager {
    /** Guards the store: the conversations, their messages and lastSeq. */
    final Object lock = new Object();
    private final EMClient client;
    private final List<EMMessageListener> listeners = new CopyOnWriteArrayList<>();
    private final ExecutorService downloads = Executors.newSingleThreadExecutor(EMClient.daemonThreads("chat-download"));

    // The open store; storeUser is null when nobody is logged in.
    private String storeUser;
    private File storeDir;
    private final Map<String, EMConversation> conversations = new LinkedHashMap<>();
    /** The server sequence number of the newest message received. */
    private long lastSeq;

    EMChatManager(EMClient client) {
        this.client = client;
    }

    public void addMessageListener(EMMessageListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /**
     * Makes sure the logged-in user's stored conversations are in memory. Login already loads
     * them, so this only reloads a store that could not be read then.
     */
    public void loadAllConversations() {
        synchronized (lock) {
            if (storeUser != null && conversations.isEmpty()) {
                load();
            }
        }
    }

    /**
     * The conversations that hold at least one message, keyed by peer id, newest first. The map
     * is a fresh copy the caller may change; the conversations in it are the live ones.
     */
    public Map<String, EMConversation> getAllConversations() {
        synchronized (lock) {
            List<EMConversation> list = new ArrayList<>();
            for (EMConversation conversation : conversations.values()) {
                if (!conversation.messages.isEmpty()) {
                    list.add(conversation);
                }
            }
            Collections.sort(list, new Comparator<EMConversation>() {
                @Override
                public int compare(EMConversation a, EMConversation b) {
                    long ta = a.messages.get(a.messages.size() - 1).msgTime;
                    long tb = b.messages.get(b.messages.size() - 1).msgTime;
                    return ta < tb ? 1 : ta > tb ? -1 : 0;
                }
            });
            Map<String, EMConversation> result = new LinkedHashMap<>();
            for (EMConversation conversation : list) {
                result.put(conversation.id, conversation);
            }
            return result;
        }
    }

    /** The conversation with this peer, or null when no message was ever exchanged with them. */
    public EMConversation getConversation(String id) {
        synchronized (lock) {
            return id == null ? null : conversations.get(id);
        }
    }

    /** Removes the conversation; with deleteMessages its downloaded files go too. */
    public boolean deleteConversation(String id, boolean deleteMessages) {
        synchronized (lock) {
            EMConversation removed = id == null ? null : conversations.remove(id);
            if (removed == null) {
                return false;
            }
            if (deleteMessages) {
                for (EMMessage message : removed.messages) {
                    deleteOwnFile(message);
                }
            }
            save();
            return true;
        }
    }

    /**
     * Marks a received message read and acked. The stand-in server keeps no read receipts, so
     * nothing is sent to the peer.
     */
    public void ackMessageRead(String to, String messageId) {
        synchronized (lock) {
            EMConversation conversation = to == null ? null : conversations.get(to);
            int index = conversation == null ? -1 : conversation.indexOf(messageId);
            if (index >= 0) {
                EMMessage message = conversation.messages.get(index);
                message.acked = true;
                message.unread = false;
                save();
            }
        }
    }

    /** A stored message by id, or null. */
    public EMMessage getMessage(String messageId) {
        synchronized (lock) {
            for (EMConversation conversation : conversations.values()) {
                int index = conversation.indexOf(messageId);
                if (index >= 0) {
                    return conversation.messages.get(index);
                }
            }
            return null;
        }
    }

    /**
     * Stores the message in the conversation with its receiver (status INPROGRESS) and sends it
     * on the worker thread; then the status becomes SUCCESS or FAIL and the message's status
     * callback gets onSuccess or onError there. Sending a stored message again resends it.
     */
    public void sendMessage(final EMMessage message) {
        if (message == null) {
            return;
        }
        final EMClient.Session session = client.session();
        synchronized (lock) {
            message.status = EMMessage.Status.INPROGRESS;
            if (message.from == null && session != null) {
                message.from = session.user;
            }
            if (storeUser != null && message.to != null && session != null && storeUser.equals(session.user)) {
                EMConversation conversation = conversationFor(message.to);
                if (conversation.indexOf(message.msgId) < 0) {
                    conversation.messages.add(message);
                }
                save();
            }
        }
        client.runOnWorker(new Runnable() {
            @Override
            public void run() {
                send(session, message);
            }
        });
    }

    /**
     * Fetches the file of an image or voice message again to its local path on the download
     * thread, telling the message's status callback (onProgress, then onSuccess or onError).
     */
    public void downloadAttachment(final EMMessage message) {
        if (message == null) {
            return;
        }
        downloads.execute(new Runnable() {
            @Override
            public void run() {
                EMCallBack callback = message.statusCallback();
                if (!(message.body instanceof EMFileMessageBody)) {
                    if (callback != null) {
                        callback.onError(ChatServer.ERROR_FILE, "message has no attachment");
                    }
                    return;
                }
                EMFileMessageBody body = (EMFileMessageBody) message.body;
                if (callback != null) {
                    callback.onProgress(0, "downloading");
                }
                synchronized (lock) {
                    body.downloadStatus = EMFileMessageBody.EMDownloadStatus.DOWNLOADING;
                }
                ChatServer.ChatException failure = null;
                try {
                    if (body.localUrl.length() == 0) {
                        throw new ChatServer.ChatException(ChatServer.ERROR_FILE, "no local path", false);
                    }
                    ChatServer.download(body.remoteUrl, new File(body.localUrl));
                } catch (ChatServer.ChatException e) {
                    failure = e;
                }
                synchronized (lock) {
                    body.setDownloaded(failure == null);
                    save();
                }
                if (callback != null) {
                    if (failure == null) {
                        callback.onProgress(100, "downloaded");
                        callback.onSuccess();
                    } else {
                        callback.onError(failure.code, failure.getMessage());
                    }
                }
            }
        });
    }

    // ----- package-private, for EMClient and EMConversation -----

    /** Drops listeners and the open store (EMClient.init). */
    void reset() {
        listeners.clear();
        closeStore();
    }

    void openStore(String user, File dir) {
        synchronized (lock) {
            storeUser = user;
            storeDir = dir;
            load();
        }
    }

    void closeStore() {
        synchronized (lock) {
            storeUser = null;
            storeDir = null;
            conversations.clear();
            lastSeq = 0;
        }
    }

    long lastSeq() {
        synchronized (lock) {
            return lastSeq;
        }
    }

    /**
     * On the polling thread: stores the messages the server sent to session's user (oldest
     * first), fetching their files first, then hands the new ones to every message listener.
     */
    void receive(EMClient.Session session, JSONArray items) {
        List<EMMessage> fresh = new ArrayList<>();
        for (int i = 0; i < items.length(); i++) {
            JSONObject item = items.optJSONObject(i);
            if (item == null) {
                continue;
            }
            long seq = item.optLong("seq", 0);
            String msgId = item.optString("msgId", "");
            String from = item.optString("from", "");
            File filesDir;
            synchronized (lock) {
                if (!client.isCurrent(session) || !session.user.equals(storeUser)) {
                    return;
                }
                EMConversation known = conversations.get(from);
                if (msgId.length() == 0 || from.length() == 0 || (known != null && known.indexOf(msgId) >= 0)) {
                    lastSeq = Math.max(lastSeq, seq);
                    save();
                    continue;
                }
                filesDir = new File(storeDir, "files");
            }
            EMMessage message = fromServer(item, session.user, filesDir);
            if (message.body instanceof EMFileMessageBody) {
                EMFileMessageBody body = (EMFileMessageBody) message.body;
                boolean ok;
                try {
                    ChatServer.download(body.remoteUrl, new File(body.localUrl));
                    ok = true;
                } catch (ChatServer.ChatException e) {
                    ok = false;
                }
                body.setDownloaded(ok);
            }
            synchronized (lock) {
                if (!client.isCurrent(session) || !session.user.equals(storeUser)) {
                    return;
                }
                EMConversation conversation = conversationFor(from);
                if (conversation.indexOf(msgId) < 0) {
                    conversation.messages.add(message);
                    fresh.add(message);
                }
                lastSeq = Math.max(lastSeq, seq);
                save();
            }
        }
        if (fresh.isEmpty()) {
            return;
        }
        for (EMMessageListener listener : listeners) {
            try {
                listener.onMessageReceived(new ArrayList<>(fresh));
            } catch (RuntimeException e) {
                // One failing listener must neither stop the others nor polling.
                e.printStackTrace();
            }
        }
    }

    /** Under lock: deletes the file the stand-in downloaded for a received message. */
    void deleteOwnFile(EMMessage message) {
        if (message.direct == EMMessage.Direct.RECEIVE && message.body instanceof EMFileMessageBody
                && storeDir != null) {
            String path = ((EMFileMessageBody) message.body).localUrl;
            if (path.startsWith(storeDir.getAbsolutePath() + File.separator)) {
                new File(path).delete();
            }
        }
    }

    /** Under lock: writes the open store to disk. */
    void save() {
        if (storeUser == null || storeDir == null) {
            return;
        }
        try {
            JSONObject json = new JSONObject();
            json.put("user", storeUser);
            json.put("server", ChatServer.baseUrl());
            json.put("lastSeq", lastSeq);
            JSONArray list = new JSONArray();
            for (EMConversation conversation : conversations.values()) {
                if (conversation.messages.isEmpty()) {
                    continue;
                }
                JSONArray messages = new JSONArray();
                for (EMMessage message : conversation.messages) {
                    messages.put(message.toJson());
                }
                JSONObject entry = new JSONObject();
                entry.put("id", conversation.id);
                entry.put("messages", messages);
                list.put(entry);
            }
            json.put("conversations", list);
            writeJson(new File(storeDir, "store.json"), json);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    static JSONObject readJson(File file) {
        if (!file.isFile()) {
            return null;
        }
        try {
            InputStream in = new FileInputStream(file);
            try {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    bytes.write(buffer, 0, n);
                }
                return new JSONObject(new String(bytes.toByteArray(), StandardCharsets.UTF_8));
            } finally {
                in.close();
            }
        } catch (IOException | JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /** Writes through a temporary file, so a crash leaves the old or the new content. */
    static void writeJson(File file, JSONObject json) {
        File dir = file.getParentFile();
        if (dir != null) {
            dir.mkdirs();
        }
        File temp = new File(file.getPath() + ".tmp");
        try {
            OutputStream out = new FileOutputStream(temp);
            try {
                out.write(json.toString().getBytes(StandardCharsets.UTF_8));
            } finally {
                out.close();
            }
            if (!temp.renameTo(file)) {
                file.delete();
                temp.renameTo(file);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    // ----- private -----

    /** Under lock: reads the open store from disk, replacing what is in memory. */
    private void load() {
        conversations.clear();
        lastSeq = 0;
        JSONObject json = readJson(new File(storeDir, "store.json"));
        if (json == null) {
            return;
        }
        // Sequence numbers belong to one server; another server starts from the beginning.
        if (ChatServer.baseUrl().equals(json.optString("server"))) {
            lastSeq = json.optLong("lastSeq", 0);
        }
        JSONArray list = json.optJSONArray("conversations");
        for (int i = 0; list != null && i < list.length(); i++) {
            JSONObject entry = list.optJSONObject(i);
            JSONArray messages = entry == null ? null : entry.optJSONArray("messages");
            if (messages == null) {
                continue;
            }
            EMConversation conversation = conversationFor(entry.optString("id"));
            for (int j = 0; j < messages.length(); j++) {
                JSONObject message = messages.optJSONObject(j);
                if (message != null) {
                    conversation.messages.add(EMMessage.fromJson(message));
                }
            }
        }
    }

    /** Under lock: the conversation with this peer, created empty if needed. */
    private EMConversation conversationFor(String peer) {
        EMConversation conversation = conversations.get(peer);
        if (conversation == null) {
            conversation = new EMConversation(this, peer);
            conversations.put(peer, conversation);
        }
        return conversation;
    }

    /** On the worker thread: uploads one message and records the outcome. */
    private void send(EMClient.Session session, EMMessage message) {
        ChatServer.ChatException failure = null;
        JSONObject data = null;
        if (session == null || !client.isCurrent(session)) {
            failure = new ChatServer.ChatException(ChatServer.ERROR_NOT_LOGGED_IN, "not logged in", false);
        } else if (message.to == null || message.body == null) {
            failure = new ChatServer.ChatException(ChatServer.ERROR_FILE, "message has no receiver or body", false);
        } else {
            for (int attempt = 0; attempt < 2 && data == null; attempt++) {
                try {
                    data = upload(client.tokenFor(session), message);
                    failure = null;
                } catch (ChatServer.ChatException e) {
                    failure = e;
                    if (!e.rejected) {
                        break;
                    }
                    // The server may have dropped the token: log in again and retry once.
                    session.token = null;
                }
            }
        }
        synchronized (lock) {
            if (failure == null) {
                message.status = EMMessage.Status.SUCCESS;
                if (message.body instanceof EMFileMessageBody && !data.isNull("url")) {
                    ((EMFileMessageBody) message.body).remoteUrl = data.optString("url");
                }
            } else {
                message.status = EMMessage.Status.FAIL;
            }
            save();
        }
        EMCallBack callback = message.statusCallback();
        if (callback != null) {
            if (failure == null) {
                callback.onSuccess();
            } else {
                callback.onError(failure.code, failure.getMessage());
            }
        }
    }

    private static JSONObject upload(String token, EMMessage message) throws ChatServer.ChatException {
        switch (message.type) {
            case IMAGE: {
                File file = new File(((EMImageMessageBody) message.body).localUrl);
                checkFile(file);
                return ChatServer.send(token, message, "image", null, -1, file);
            }
            case VOICE: {
                EMVoiceMessageBody body = (EMVoiceMessageBody) message.body;
                File file = new File(body.localUrl);
                checkFile(file);
                return ChatServer.send(token, message, "voice", null, body.getLength(), file);
            }
            case TXT:
                return ChatServer.send(token, message, "txt",
                        ((EMTextMessageBody) message.body).getMessage(), -1, null);
            default:
                throw new ChatServer.ChatException(ChatServer.ERROR_FILE,
                        "the chat server takes text, image and voice messages only", false);
        }
    }

    private static void checkFile(File file) throws ChatServer.ChatException {
        if (!file.isFile()) {
            throw new ChatServer.ChatException(ChatServer.ERROR_FILE, "no file at " + file, false);
        }
    }

    /** A received message from a poll item; its file, if any, is to be fetched into filesDir. */
    private static EMMessage fromServer(JSONObject item, String me, File filesDir) {
        String type = item.optString("type", "txt");
        EMMessage.Type kind = "image".equals(type) ? EMMessage.Type.IMAGE
                : "voice".equals(type) ? EMMessage.Type.VOICE : EMMessage.Type.TXT;
        EMMessage message = new EMMessage(kind, EMMessage.Direct.RECEIVE);
        message.msgId = item.optString("msgId");
        message.from = item.optString("from");
        message.to = me;
        message.msgTime = item.optLong("time", message.msgTime);
        message.status = EMMessage.Status.SUCCESS;
        message.unread = true;
        String url = item.isNull("url") ? null : item.optString("url", null);
        if (kind == EMMessage.Type.TXT) {
            message.body = new EMTextMessageBody(item.isNull("text") ? "" : item.optString("text", ""));
        } else {
            File local = new File(filesDir, safeName(message.msgId) + extension(url, kind));
            EMFileMessageBody body = kind == EMMessage.Type.IMAGE
                    ? new EMImageMessageBody(local)
                    : new EMVoiceMessageBody(local, item.optInt("duration", 0));
            body.remoteUrl = url;
            body.downloadStatus = EMFileMessageBody.EMDownloadStatus.PENDING;
            message.body = body;
        }
        return message;
    }

    private static String extension(String url, EMMessage.Type kind) {
        if (url != null) {
            String path = url;
            int cut = path.indexOf('?');
            if (cut >= 0) {
                path = path.substring(0, cut);
            }
            String name = path.substring(path.lastIndexOf('/') + 1);
            int dot = name.lastIndexOf('.');
            if (dot > 0 && name.length() - dot <= 6) {
                return safeName(name.substring(dot));
            }
        }
        return kind == EMMessage.Type.IMAGE ? ".jpg" : ".amr";
    }

    private static String safeName(String name) {
        StringBuilder safe = new StringBuilder();
        for (char c : name.toCharArray()) {
            safe.append(Character.isLetterOrDigit(c) || c == '.' || c == '-' || c == '_' ? c : '_');
        }
        return safe.toString();
    }
}
