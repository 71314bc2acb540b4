/*
 * Bridges the chat SDK's message listener to the app event bus. Newly received messages and
 * command messages are each posted under their own event id with the SDK's list as the argument.
 * Read, delivered, recalled and changed notices are dropped.
 */
package app.chat.media;

import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMMessage;

import java.util.List;

import app.common.util.event.EventBus;

/**
 * Forwards incoming chat messages to the EventBus. The SDK calls back off the main thread, and
 * EventBus.post hands them to the main thread.
 */
public class ChatMessageListener implements EMMessageListener {

    public ChatMessageListener(ChatController chatController) {
    }

    @Override
    public void onMessageReceived(List<EMMessage> messages) {
        // The list is not an Object[], so varargs wraps it and listeners find it at args[0].
        EventBus.getInstance().post(2131165209, messages);
    }

    @Override
    public void onCmdMessageReceived(List<EMMessage> messages) {
        EventBus.getInstance().post(2131165210, messages);
    }

    @Override
    public void onMessageRead(List<EMMessage> messages) {
    }

    @Override
    public void onMessageDelivered(List<EMMessage> messages) {
    }

    @Override
    public void onMessageRecalled(List<EMMessage> messages) {
    }

    @Override
    public void onMessageChanged(EMMessage message, Object change) {
    }
}
