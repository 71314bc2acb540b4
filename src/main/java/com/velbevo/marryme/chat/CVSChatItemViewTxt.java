package com.velbevo.marryme.chat;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.velbevo.marryme.R;

import app.chat.ui.MessageAdapter;

/**
 * A text row. It has no updateStatus work of its own; its progress and fail icon follow the
 * message status through postStatusUpdate.
 */
public class CVSChatItemViewTxt extends AbsCVBaseChatItemView {

    public CVSChatItemViewTxt(Context context, MessageAdapter adapter, EMMessage.Direct direct) {
        super(context, adapter, direct);
    }

    @Override
    public void setupViews() {

    }

    @Override
    public void inflateLayout(EMMessage.Direct direct) {
        LayoutInflater.from(context).inflate(
                direct == EMMessage.Direct.SEND ? R.layout.activity_cvs_chat_item_send_text : R.layout.activity_cvs_chat_item_received_text, this, true);
    }

    @Override
    public void updateStatus(EMMessage message) {
    }

    @Override
    public void bindContent() {
        // The cast requires this view to be used only for text messages; any other body throws
        // ClassCastException.
        EMTextMessageBody txtMsgBdy = (EMTextMessageBody) message.getBody();
        ((TextView) contentView).setText(txtMsgBdy.getMessage());
        // As the image and voice rows do: the send progress or fail icon of this message.
        postStatusUpdate(message);
    }

}
