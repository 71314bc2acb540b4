/*
 * Chat SDK logout callback used by ChatController: a successful logout posts the logout finished
 * event, while a failed one posts nothing, so listeners waiting on that event get no signal.
 */
package app.chat.media;

import com.hyphenate.EMCallBack;
import com.velbevo.marryme.R;

import app.common.util.event.EventBus;

public class ChatLogoutCallback implements EMCallBack {
    public ChatLogoutCallback(ChatController chatController) {
    }

    @Override
    public void onSuccess() {
        EventBus.getInstance().post(R.id.chat_logout_finish_event);
    }

    @Override
    public void onError(int code, String error) {
    }

    @Override
    public void onProgress(int progress, String status) {

    }
}
