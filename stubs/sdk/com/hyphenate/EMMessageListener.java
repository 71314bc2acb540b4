// Stand-in for the chat SDK's EMMessageListener, which no registry serves: written from the
// app's callers (ChatController, MessageListeners and the chat message listener the app needs).
// onMessageReceived is called on the stand-in's polling thread with the messages that just
// arrived. The stand-in server has no read receipts, delivery receipts, recalls or command
// messages, so the other callbacks are never fired; they have empty defaults so implementors may
// override them or not.
package com.hyphenate;

import com.hyphenate.chat.EMMessage;

import java.util.List;

public interface EMMessageListener {
    void onMessageReceived(List<EMMessage> messages);

    default void onCmdMessageReceived(List<EMMessage> messages) {
    }

    default void onMessageRead(List<EMMessage> messages) {
    }

    default void onMessageDelivered(List<EMMessage> messages) {
    }

    default void onMessageRecalled(List<EMMessage> messages) {
    }

    default void onMessageChanged(EMMessage message, Object change) {
    }
}
