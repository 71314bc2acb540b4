/*
 * Handles a pull-down on the conversation list. It asks the chat client to load all conversations,
 * then posts ConversationRefreshTask 500 ms later, which rebuilds the fragment's list.
 */
package app.home.fragments;

import com.chanven.lib.cptr.PtrFrameLayout;
import com.hyphenate.chat.EMClient;

import com.chanven.lib.cptr.PtrDefaultHandler;

public class ConversationRefreshHandler extends PtrDefaultHandler {
    final app.home.fragments.ConversationFragment fragment;

    public ConversationRefreshHandler(app.home.fragments.ConversationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        EMClient.getInstance().chatManager().loadAllConversations();
        fragment.getPtrLayout().postDelayed(new ConversationRefreshTask(this), 500);
    }
}
