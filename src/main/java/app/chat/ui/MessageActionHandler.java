/*
 * Carries out the actions a chat item triggers inside the conversation screen: a delete popup on
 * long press, opening a user's profile, and per-type handling of a message tap. Item listeners
 * reach it through the item's callback, cast to this class. The popup window belongs to the
 * activity and is reused for each menu, and the delete option's listener removes the message and
 * dismisses that same window.
 */
package app.chat.ui;

import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMFileMessageBody;
import com.hyphenate.chat.EMImageMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMVoiceMessageBody;
import com.velbevo.marryme.chat.ConversationActivity;
import com.velbevo.marryme.chat.imageviewer.ShowBigImageActivity;
import com.velbevo.marryme.usercenter.PersonDetailActivity;

import java.io.File;

import app.util.AppUtils;

public class MessageActionHandler implements MessageActionListener {
    public final ConversationActivity activity;

    public MessageActionHandler(ConversationActivity activity) {
        this.activity = activity;
    }

    public void showMessageMenu(EMMessage message, View contentView) {
        TextView deleteAction = new TextView(activity);
        deleteAction.setText("删除消息");
        deleteAction.setGravity(Gravity.CENTER);
        deleteAction.setTextColor(activity.getResources().getColor(2130968641));
        deleteAction.setTextSize(12);
        deleteAction.setOnClickListener(new MessageDeleteListener(this, message));

        // The popup is 70dp wide and 30dp high, and the 70dp width is reused below to line up
        // received messages' popups.
        ConversationActivity.getPopupWindow(activity).setWidth(AppUtils.dpToPx(70));
        ConversationActivity.getPopupWindow(activity).setHeight(AppUtils.dpToPx(30));

        ConversationActivity.getPopupWindow(activity).setContentView(deleteAction);
        ConversationActivity.getPopupWindow(activity).setBackgroundDrawable(activity.getResources().getDrawable(2131099735));
        ConversationActivity.getPopupWindow(activity).setOutsideTouchable(false);
        ConversationActivity.getPopupWindow(activity).setFocusable(true);
        // Offsets are measured from the content view's bottom-left corner. x is the view's width
        // minus 70dp for received messages, so the popup's right edge meets the view's, and 0
        // otherwise. y is minus the height minus 35dp, so the 30dp popup sits above the view with
        // a 5dp gap. Example: a received bubble 200dp wide and 40dp tall gives x 130dp and y
        // -75dp.
        ConversationActivity.getPopupWindow(activity).showAsDropDown(
                contentView,
                message.direct() == EMMessage.Direct.RECEIVE ? contentView.getWidth() - AppUtils.dpToPx(70) : 0,
                -contentView.getHeight() - AppUtils.dpToPx(35));
    }

    public void openProfile(String userId) {
        Intent intent = new Intent(activity, PersonDetailActivity.class);
        intent.putExtra(PersonDetailActivity.UID_EXTRA, userId);
        intent.putExtra(PersonDetailActivity.CHAT_EXTRA, false);
        activity.startActivity(intent);
    }

    public boolean onMessageClick(EMMessage message) {
        // A voice tap only records the file's local path on the activity, while playback itself is
        // started in VoiceClickListener.
        if (message.getType() == EMMessage.Type.VOICE) {
            EMFileMessageBody body = (EMVoiceMessageBody) message.getBody();
            ConversationActivity.setLastVoicePath(activity, body.getLocalUrl());
        } else if (message.getType() == EMMessage.Type.IMAGE) {
            EMFileMessageBody body = (EMImageMessageBody) message.getBody();
            Intent intent = new Intent(activity, ShowBigImageActivity.class);
            File file = new File(body.getLocalUrl());
            // An existing local file goes to the viewer as a file uri, otherwise the viewer gets
            // the message id and the expected local path.
            if (file.exists()) {
                intent.putExtra("uri", Uri.fromFile(file));
            } else {
                intent.putExtra("messageId", message.getMsgId());
                intent.putExtra("localUrl", body.getLocalUrl());
            }
            // A read ack is sent only for unacknowledged received messages in one-to-one chats,
            // and a failed ack is logged while the viewer still opens.
            if (message.direct() == EMMessage.Direct.RECEIVE && !message.isAcked() && message.getChatType() == EMMessage.ChatType.Chat) {
                try {
                    EMClient.getInstance().chatManager().ackMessageRead(message.getFrom(), message.getMsgId());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            activity.startActivity(intent);
        }
        return false;
    }

    public boolean onMessageSecondaryClick(EMMessage message) {
        return false;
    }
}
