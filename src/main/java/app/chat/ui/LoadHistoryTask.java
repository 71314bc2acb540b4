/*
 * Loads a page of stored history for a conversation into the activity's adapter, then scrolls to
 * the bottom. When no stored conversation exists, it shows a single locally built welcome message
 * instead. It does so only when the conversation partner is the platform user from the global
 * config. The page is requested relative to the adapter's current first message id, and
 * setMessages then replaces the adapter's list with that page.
 */
package app.chat.ui;

import android.text.TextUtils;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.velbevo.marryme.chat.ConversationActivity;

import java.util.ArrayList;
import java.util.List;

import app.util.AppUtils;

public class LoadHistoryTask implements Runnable {
    public final ConversationActivity activity;
    public final String conversationId;
    public final int pageSize;

    public LoadHistoryTask(ConversationActivity activity, String conversationId, int pageSize) {
        this.activity = activity;
        this.conversationId = conversationId;
        this.pageSize = pageSize;
    }

    @Override
    public void run() {
        EMConversation conversation = EMClient.getInstance().chatManager().getConversation(conversationId);
        List<EMMessage> mergedList = new ArrayList<>();
        if (conversation == null) {
            if (AppUtils.globalConfig != null && AppUtils.globalConfig.getPlatform_user() != null && TextUtils.equals(AppUtils.globalConfig.getPlatform_user().getId(), ConversationActivity.getConversationInfo(activity).getId())) {
                EMMessage welcome = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
                welcome.setFrom(AppUtils.globalConfig.getPlatform_user().getId());
                welcome.addBody(new EMTextMessageBody(ConversationActivity.getConversationInfo(activity).getDefaultMsg()));
                // This second setFrom overrides the first, so the sender is the conversation's id,
                // which the check above has already shown equals the platform user's id.
                welcome.setFrom(ConversationActivity.getConversationInfo(activity).getId());
                mergedList.add(welcome);
                ConversationActivity.getChatAdapter(activity).setMessages(mergedList);
            }
        } else {
            List<EMMessage> page = conversation.loadMoreMsgFromDB(ConversationActivity.getChatAdapter(activity).getFirstMessageId(), pageSize);
            // A null or empty page leaves the adapter's list untouched.
            if (page != null && page.size() > 0) {
                mergedList.addAll(page);
                ConversationActivity.getChatAdapter(activity).setMessages(mergedList);
            }
        }
        // Runs whether or not anything was loaded.
        ConversationActivity.scrollToBottomFromActivity(activity);
    }
}
