/*
 * Scrolls the conversation list to its last message, using the message count at the moment the
 * task runs rather than when it was posted.
 */
package app.chat.ui;

import com.velbevo.marryme.chat.ConversationActivity;

public class ScrollToBottomTask implements Runnable {
    public final ConversationActivity activity;

    public ScrollToBottomTask(ConversationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        ConversationActivity.getLayoutManager(activity).scrollToPositionWithOffset(ConversationActivity.getChatAdapter(activity).messages.size() - 1, Integer.MIN_VALUE);
    }
}
