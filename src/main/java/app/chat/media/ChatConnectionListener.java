/*
 * Chat SDK connection listener added by ChatController; both callbacks are empty and the
 * controller argument is ignored.
 */
package app.chat.media;

import com.hyphenate.EMConnectionListener;

public class ChatConnectionListener implements EMConnectionListener {
    public ChatConnectionListener(ChatController chatController) {
    }

    @Override
    public void onConnected() {
    }

    @Override
    public void onDisconnected(int errorCode) {
    }
}
