/*
 * Opens the profile of the person behind a tapped chat avatar, passing the signed-in user for sent
 * messages and the sender for received ones to the item's callback.
 */
package app.chat.ui;

import android.view.View;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.velbevo.marryme.chat.AbsCVBaseChatItemView;

public class AvatarClickListener implements View.OnClickListener {
    public final AbsCVBaseChatItemView view;

    public AvatarClickListener(AbsCVBaseChatItemView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        // With no callback the tap is ignored, and a callback that is present must be a
        // MessageActionHandler.
        if (view.itemCallback != null) {
            if (view.message.direct() == EMMessage.Direct.SEND) {
                ((MessageActionHandler) view.itemCallback).openProfile(EMClient.getInstance().getCurrentUser());
            } else {
                ((MessageActionHandler) view.itemCallback).openProfile(view.message.getFrom());
            }
        }
    }
}
