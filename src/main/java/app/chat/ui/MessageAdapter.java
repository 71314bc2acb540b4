/*
 * Holds the loaded messages of one conversation and feeds them to a RecyclerView. getItemViewType
 * folds type and direction into one code: positive for sent, negative for received, with 1 for
 * text, 2 for image and 3 for voice. onCreateViewHolder maps each code back to a matching item
 * view. Callers change the list through prependMessages, appendMessages or setMessages, and each
 * of these sends the matching change notice. MessageDeleteListener edits messages directly and
 * sends its own notice.
 */
package app.chat.ui;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.hyphenate.chat.EMMessage;
import com.velbevo.marryme.chat.AbsCVBaseChatItemView;
import com.velbevo.marryme.chat.CVSChatItemViewImage;
import com.velbevo.marryme.chat.CVSChatItemViewTxt;
import com.velbevo.marryme.chat.CVSChatItemViewVoice;

import java.util.ArrayList;
import java.util.List;

public class MessageAdapter extends RecyclerView.Adapter {
    public MessageActionListener listener;
    /**
     * Index 0 is the top row: prependMessages inserts there and getFirstMessageId reads it.
     */
    public ArrayList<EMMessage> messages = new ArrayList<>();
    public String conversationId;

    public void prependMessages(List<EMMessage> items) {
        if (items != null && items.size() > 0) {
            // Items keep their given order at the front, so adding [a,b] before [c] gives [a,b,c],
            // and positions 0 to items.size()-1 are announced.
            messages.addAll(0, items);
            notifyItemRangeInserted(0, items.size());
        }
    }

    public void appendMessages(List<EMMessage> items) {
        if (items != null && items.size() > 0) {
            // The old size is the first new position, so 5 messages plus 2 new ones announce an
            // insert of 2 starting at 5.
            int start = messages.size();
            messages.addAll(items);
            notifyItemRangeInserted(start, items.size());
        }
    }

    public void setMessages(List<EMMessage> items) {
        messages.clear();
        if (items != null && items.size() > 0) {
            messages.addAll(items);
        }
        // A full refresh is sent even when the list ends up empty.
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        AbsCVBaseChatItemView view = (AbsCVBaseChatItemView) holder.itemView;
        // Each item receives the conversation id through setAvatarUrl before its message is set
        // up.
        view.setAvatarUrl(conversationId);
        view.setUpView(messages.get(position), position, listener, null);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        AbsCVBaseChatItemView itemView = new CVSChatItemViewTxt(parent.getContext(), this, EMMessage.Direct.SEND);
        if (type == 1) {
            itemView = new CVSChatItemViewTxt(parent.getContext(), this, EMMessage.Direct.SEND);
        } else if (type == -1) {
            itemView = new CVSChatItemViewTxt(parent.getContext(), this, EMMessage.Direct.RECEIVE);
        } else if (type == 2) {
            itemView = new CVSChatItemViewImage(parent.getContext(), this, EMMessage.Direct.SEND);
        } else if (type == -2) {
            itemView = new CVSChatItemViewImage(parent.getContext(), this, EMMessage.Direct.RECEIVE);
        } else if (type == 3) {
            itemView = new CVSChatItemViewVoice(parent.getContext(), this, EMMessage.Direct.SEND);
        } else if (type == -3) {
            itemView = new CVSChatItemViewVoice(parent.getContext(), this, EMMessage.Direct.RECEIVE);
        }
        return new ChatViewHolder(itemView);
    }

    public MessageAdapter(String conversationId) {
        this.conversationId = conversationId;
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    @Override
    public int getItemViewType(int position) {
        boolean isSend = messages.get(position).direct() == EMMessage.Direct.SEND;
        EMMessage.Type type = messages.get(position).getType();
        if (type == EMMessage.Type.TXT) {
            return isSend ? 1 : -1;
        } else if (type == EMMessage.Type.IMAGE) {
            return isSend ? 2 : -2;
        } else if (type == EMMessage.Type.VOICE) {
            return isSend ? 3 : -3;
        }
        // Any other message type returns 0, which onCreateViewHolder turns into a sent text view
        // through its default.
        return 0;
    }

    public String getFirstMessageId() {
        // With no messages or a null first entry, an empty string is returned instead of an id.
        if (messages != null && messages.size() > 0 && messages.get(0) != null) {
            return messages.get(0).getMsgId();
        }
        return "";
    }
}
