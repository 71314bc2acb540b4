/*
 * Handles taps on a chat item's failure icon by reporting the item's message to its action
 * callback and then to its status listener.
 */
package app.chat.ui;

import android.view.View;

import com.velbevo.marryme.chat.AbsCVBaseChatItemView;

public class FailIconClickListener implements View.OnClickListener {
    public final AbsCVBaseChatItemView view;

    public FailIconClickListener(AbsCVBaseChatItemView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        // The handler is called before the status listener. itemCallback must be a
        // MessageActionHandler.
        if (view.itemCallback != null) {
            ((MessageActionHandler) view.itemCallback).onMessageSecondaryClick(view.message);
        }

        // Either hook may be null on its own; a missing one is skipped without affecting the
        // other.
        if (view.statusListener != null) {
            view.statusListener.onSuccess(view.message);
        }
    }
}
