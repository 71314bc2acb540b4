/*
 * Relays each send callback from the chat SDK to the item view as a status update for its current
 * message: success, error and progress alike. The code, error text and progress values are
 * ignored.
 */
package app.chat.ui;

import com.hyphenate.EMCallBack;
import com.velbevo.marryme.chat.AbsCVBaseChatItemView;

public class MessageRefreshCallback implements EMCallBack {
    public final AbsCVBaseChatItemView view;

    public MessageRefreshCallback(AbsCVBaseChatItemView view) {
        this.view = view;
    }

    @Override
    public void onSuccess() {
        view.postStatusUpdate(view.message);
    }

    @Override
    public void onError(int code, String error) {
        view.postStatusUpdate(view.message);
    }

    @Override
    public void onProgress(int progress, String status) {
        view.postStatusUpdate(view.message);
    }
}
