package app.chat.ui;

import android.view.View;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.velbevo.marryme.chat.ConversationActivity;

public class MessageDeleteListener implements View.OnClickListener {
    public final MessageActionHandler menu;
    public final EMMessage message;

    @Override
    public void onClick(View v) {
        MessageAdapter adapter = ConversationActivity.getChatAdapter(menu.activity);
        // The index is taken before removal so the adapter gets the old slot. A message not in the
        // list is still deleted from the stored conversation, when there is one (the platform's
        // welcome message is built locally and never stored).
        int position = adapter.messages.indexOf(message);
        if (position >= 0) {
            adapter.messages.remove(message);
            adapter.notifyItemRemoved(position);
        }
        EMConversation conversation = EMClient.getInstance().chatManager().getConversation(ConversationActivity.getConversationInfo(menu.activity).getId());
        if (conversation != null) {
            conversation.removeMessage(message.getMsgId());
        }
        ConversationActivity.getPopupWindow(menu.activity).dismiss();
    }

    public MessageDeleteListener(MessageActionHandler menu, EMMessage message) {
        this.menu = menu;
        this.message = message;
    }
}
