/*
 * A Runnable posted after a pull that calls the fragment's refreshConversations through the
 * handler's fragment reference.
 */
package app.home.fragments;

public class ConversationRefreshTask implements Runnable {
    private final app.home.fragments.ConversationRefreshHandler handler;

    public ConversationRefreshTask(app.home.fragments.ConversationRefreshHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        handler.fragment.refreshConversations();
    }
}
