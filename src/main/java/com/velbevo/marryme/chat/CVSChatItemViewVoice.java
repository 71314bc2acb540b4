/*
 * Chat row for a voice message, built on AbsCVBaseChatItemView. It inflates the sent or received
 * layout by direction, finds the voice icon and length text, and fills them from the message's
 * EMVoiceMessageBody. Once binding finishes, the bubble's click handler is swapped for a
 * VoiceClickListener. The static getVoiceImage lets playback code outside this class reach the
 * icon it changes.
 */
package com.velbevo.marryme.chat;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMVoiceMessageBody;
import com.velbevo.marryme.R;

import app.chat.ui.MessageAdapter;
import app.chat.ui.VoiceClickListener;

/**
 * A voice row: the still voice icon and the length in seconds. A click on the bubble plays the
 * voice through VoiceClickListener.
 */
public class CVSChatItemViewVoice extends AbsCVBaseChatItemView {

    public ImageView voiceImage;

    public TextView lengthText;

    public CVSChatItemViewVoice(Context context, MessageAdapter adapter, EMMessage.Direct direct) {
        super(context, adapter, direct);
    }

    @Override
    public void setupViews() {
        voiceImage = findViewById(R.id.iv_voice);
        lengthText = findViewById(R.id.tv_length);
    }

    @Override
    public void inflateLayout(EMMessage.Direct direct) {
        // Inflated with attachToRoot true, so the row's views sit inside this view, where
        // setupViews finds them with findViewById.
        LayoutInflater.from(context).inflate(
                direct == EMMessage.Direct.SEND ? R.layout.activity_cvs_chat_item_send_voice : R.layout.activity_cvs_chat_item_received_voice, this, true);
    }

    /**
     * Left empty: nothing in this row reacts to a change of message status.
     */
    @Override
    public void updateStatus(EMMessage message) {
    }

    @Override
    public void bindContent() {
        EMVoiceMessageBody voiceBody = (EMVoiceMessageBody) message.getBody();
        // The length is shown with a trailing double quote, so a 7-second voice reads 7".
        lengthText.setText(voiceBody.getLength() + "\"");
        // The still icon, the same one VoicePlaybackCompletionListener puts back after playback.
        if (message.direct() == EMMessage.Direct.SEND) {
            voiceImage.setBackgroundResource(2131099916);
        } else {
            voiceImage.setBackgroundResource(2131099912);
        }
        postStatusUpdate(message);
    }

    /**
     * setUpView gives the bubble an ItemClickListener after bindContent; the voice click replaces
     * it here, and also reaches the item callbacks.
     */
    @Override
    public void onBindFinished() {
        // Without a contentView no voice click handler is set.
        if (contentView != null) {
            contentView.setOnClickListener(new VoiceClickListener(this));
        }
    }

    public static ImageView getVoiceImage(CVSChatItemViewVoice voiceView) {
        return voiceView.voiceImage;
    }
}
