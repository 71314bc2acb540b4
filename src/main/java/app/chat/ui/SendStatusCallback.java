/*
 * Send-result callback for a chat message on the conversation screen: only an error triggers a
 * full refresh of the screen's chat adapter.
 */
package app.chat.ui;

import com.hyphenate.EMCallBack;
import com.velbevo.marryme.chat.ConversationActivity;

public class SendStatusCallback implements EMCallBack {
    public final ConversationActivity activity;

    public SendStatusCallback(ConversationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess() {
    }

    @Override
    public void onError(int code, String error) {
        // Only errors reach the adapter. Success and progress are ignored. The SDK reports from
        // its own thread, so the list is refreshed on the main thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ConversationActivity.getChatAdapter(activity).notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onProgress(int progress, String status) {
    }
}
