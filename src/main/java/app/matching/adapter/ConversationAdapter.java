/*
 * Lists chat conversations and updates single rows when new chat messages arrive. setConversations
 * replaces the whole list. applyNewMessages finds the row for each message by matching user names,
 * updates that row's unread count, summary and time, and refreshes only that row. Long-click
 * handling comes from the listener field, which is copied into each holder when the holder is
 * created.
 */
package app.matching.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.velbevo.marryme.R;
import com.velbevo.marryme.homepages.bean.ConversationInfo;

import app.util.AppUtils;
import app.chat.base.BindableViewHolder;
import app.chat.media.UserSession;
import app.homepage.holder.ConversationViewHolder;
import app.common.util.StringFormatter;

import java.util.ArrayList;
import java.util.List;

public class ConversationAdapter extends RecyclerView.Adapter {

    public List<ConversationInfo> conversations;

    public ConversationViewHolder.LongClickCallback listener;
    public ConversationAdapter() {
        conversations = new ArrayList<>();
    }

    /**
     * Returns -1 on empty input or when there are no rows. It also returns -1 as soon as one
     * message matches no row, so later messages are left unapplied. It returns 1 only if every
     * message matched. For example, with three rows and a message matching row 1, row 0 fails,
     * then row 1 updates and breaks. A message matching no row reaches i = 2, passes the size - 1
     * check and returns -1.
     */
    public int applyNewMessages(List<EMMessage> messages) {
        if (messages == null || messages.size() <= 0) {
            return -1;
        }
        if (conversations.size() <= 0) {
            return -1;
        }

        for (EMMessage message : messages) {
            int size = conversations.size();
            for (int i = 0; i < size; i++) {
                ConversationInfo info = conversations.get(i);
                EMConversation conversation = info.getConversation();
                // count restarts at 0 for each row, so a matched received message sets the unread
                // number to 1 rather than adding to it.
                int count = 0;
                if (conversation == null) {
                    // A row with no conversation object gets a temporary text message from the
                    // logged-in user, addressed to the row's id. It is used only to read a user
                    // name for comparison.
                    EMMessage msg = EMMessage.createTxtSendMessage(info.getDefaultMsg(), info.getId());
                    msg.setFrom(UserSession.Holder.INSTANCE.getLoginInfo().getId());
                    String fromUserName = msg.getUserName();
                    String toUserName = message.getUserName();

                    if (TextUtils.equals(fromUserName, toUserName)) {
                        if (message.direct() == EMMessage.Direct.RECEIVE) {
                            //接收到对方的消息
                            count++;
                            info.setUnReadNum(count);
                        }
                        info.setDefaultMsg(AppUtils.getMessageSummary(message));
                        info.setReceiveTime(AppUtils.formatMessageTime(message));
                        notifyItemChanged(i);
                        break;
                    }
                } else {
                    EMMessage msg = conversation.getLastMessage();
                    String fromUserName = msg.getUserName();
                    String toUserName = message.getUserName();
                    if (TextUtils.equals(fromUserName, toUserName)) {
                        // With a real conversation, the unread count is taken from the
                        // conversation itself, whatever the message direction.
                        count = conversation.getUnreadMsgCount();
                        info.setUnReadNum(count);
                        info.setDefaultMsg(AppUtils.getMessageSummary(message));
                        info.setReceiveTime(AppUtils.formatMessageTime(message));
                        notifyItemChanged(i);
                        break;
                    }
                }

                if (i >= size - 1) {
                    return -1;
                }
            }
        }
        return 1;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = StringFormatter.inflate(parent, R.layout.item_conversation,
            parent, false);
       ConversationViewHolder holder = new ConversationViewHolder(view);
       // Copied once at creation, so changing listener later does not reach holders that already
       // exist.
       holder.longClickCallback = listener;
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder
                                      holder, int position) {
        ConversationInfo info = conversations.get(position);
        ((BindableViewHolder) holder).bind(info);


    }

    /**
     * Copies into the adapter's own list; a null or empty list empties it.
     */
    public void setConversations(List<ConversationInfo> conversations) {
        this.conversations.clear();
        if (conversations != null && conversations.size() > 0) {
            this.conversations.addAll(conversations);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return conversations.size();
    }

}
