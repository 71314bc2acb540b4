// Stand-in for the chat SDK's EMConversation, which no registry serves: the messages exchanged
// with one peer, oldest first, with unread counts and read marks (ConversationFragment,
// ConversationAdapter, ConversationClickListener, LoadHistoryTask, MessageDeleteListener). Every
// change is written to the logged-in user's store at once.
package com.hyphenate.chat;

import java.util.ArrayList;
import java.util.List;

public class EMConversation {
    private final EMChatManager manager;
    /** The peer's user id. */
    final String id;
    /** Oldest first. Guarded by manager.lock. */
    final List<EMMessage> messages = new ArrayList<>();

    EMConversation(EMChatManager manager, String id) {
        this.manager = manager;
        this.id = id;
    }

    /** The newest message, or null when the conversation is empty. */
    public EMMessage getLastMessage() {
        synchronized (manager.lock) {
            return messages.isEmpty() ? null : messages.get(messages.size() - 1);
        }
    }

    public int getUnreadMsgCount() {
        synchronized (manager.lock) {
            int count = 0;
            for (EMMessage message : messages) {
                if (message.unread) {
                    count++;
                }
            }
            return count;
        }
    }

    public void markAllMessagesAsRead() {
        synchronized (manager.lock) {
            boolean changed = false;
            for (EMMessage message : messages) {
                if (message.unread) {
                    message.unread = false;
                    changed = true;
                }
            }
            if (changed) {
                manager.save();
            }
        }
    }

    /**
     * Up to pageSize messages just older than startMsgId, oldest first. A null or empty
     * startMsgId gives the newest pageSize messages; an id not in the conversation gives none.
     */
    public List<EMMessage> loadMoreMsgFromDB(String startMsgId, int pageSize) {
        synchronized (manager.lock) {
            int end;
            if (startMsgId == null || startMsgId.length() == 0) {
                end = messages.size();
            } else {
                end = indexOf(startMsgId);
                if (end < 0) {
                    return new ArrayList<>();
                }
            }
            int start = Math.max(0, end - Math.max(0, pageSize));
            return new ArrayList<>(messages.subList(start, end));
        }
    }

    /** Deletes the message and the file the stand-in downloaded for it. */
    public void removeMessage(String msgId) {
        synchronized (manager.lock) {
            int index = indexOf(msgId);
            if (index >= 0) {
                EMMessage removed = messages.remove(index);
                manager.deleteOwnFile(removed);
                manager.save();
            }
        }
    }

    int indexOf(String msgId) {
        for (int i = 0; i < messages.size(); i++) {
            if (messages.get(i).msgId.equals(msgId)) {
                return i;
            }
        }
        return -1;
    }
}
