package app.chat.ui;

import android.view.View;

import com.hyphenate.chat.EMMessage;
import com.velbevo.marryme.chat.AbsCVBaseChatItemView;

public class ItemClickListener implements View.OnClickListener {
    public final AbsCVBaseChatItemView view;

    public ItemClickListener(AbsCVBaseChatItemView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        // Both callbacks run independently, and each is skipped when null; the status listener
        // hears of the message only when it has failed. itemCallback must be a MessageActionHandler.
        if (view.itemCallback != null) {
            ((MessageActionHandler) view.itemCallback).onMessageClick(view.message);
        }
        if (view.statusListener != null && view.message.status() == EMMessage.Status.FAIL) {
            view.statusListener.onError(view.message);
        }
    }
}
