package app.chat.ui;

import android.view.View;

import com.velbevo.marryme.chat.AbsCVBaseChatItemView;

public class ItemClickListener implements View.OnClickListener {
    public final AbsCVBaseChatItemView view;

    public ItemClickListener(AbsCVBaseChatItemView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        // Both callbacks run independently, and each is skipped when null. itemCallback must be a
        // MessageActionHandler.
        if (view.itemCallback != null) {
            ((MessageActionHandler) view.itemCallback).onMessageClick(view.message);
        }
        if (view.statusListener != null) {
            view.statusListener.onError(view.message);
        }
    }
}
