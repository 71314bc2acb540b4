/*
 * Handles the chat SDK login result: on success it loads all conversations and, 500 ms later on
 * the main thread, posts the login-finished event through ChatLoginDelayTask; errors and progress
 * are ignored.
 */
package app.chat.media;

import android.os.Handler;
import android.os.Looper;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;

public class ChatLoginCallback implements EMCallBack {

    public ChatLoginCallback(ChatController chatController) {
    }

    @Override
    public void onSuccess() {
        EMClient.getInstance().chatManager().loadAllConversations();

        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new ChatLoginDelayTask(this), 500);
    }

    @Override
    public void onError(int code, String error) {
    }

    @Override
    public void onProgress(int progress, String status) {
    }
}
