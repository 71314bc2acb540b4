/*
 * Clears a conversation row's unread state and opens the chat screen for it.
 * ConversationViewHolder attaches a new one on each bind.
 */
package app.homepage.holder;

import android.view.View;

import com.velbevo.marryme.chat.ConversationActivity;
import com.velbevo.marryme.homepages.bean.ConversationInfo;

public class ConversationClickListener implements View.OnClickListener {
    public final ConversationViewHolder holder;
    public final ConversationInfo info;

    public ConversationClickListener(ConversationViewHolder holder, ConversationInfo info) {
        this.holder = holder;
        this.info = info;
    }

    @Override
    public void onClick(View v) {
        // The count is zeroed on the model and the badge is hidden right away. A later bind of
        // this same info therefore shows no badge.
        info.setUnReadNum(0);
        ConversationViewHolder.getUnreadView(holder).setVisibility(View.GONE);
        if (info.getConversation() != null) {
            info.getConversation().markAllMessagesAsRead();
        }
        ConversationActivity.start(holder.itemView.getContext(), info);
    }
}
