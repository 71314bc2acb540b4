/*
 * Sends the input panel's current text as a message through the activity when the send button is
 * tapped.
 */
package app.chat.ui;

import android.view.View;

import com.velbevo.marryme.chat.ConversationActivity;

public class SendClickListener implements View.OnClickListener {
    public final ConversationActivity activity;

    public SendClickListener(ConversationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ConversationActivity.sendTextFromActivity(activity, ConversationActivity.getInputPanel(activity).getMsg());
    }
}
