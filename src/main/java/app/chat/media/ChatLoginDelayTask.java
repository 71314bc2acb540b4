/*
 * Runnable scheduled by ChatLoginCallback that posts the chat login finished event on the
 * EventBus; the callback argument is unused.
 */
package app.chat.media;

import com.velbevo.marryme.R;

import app.common.util.event.EventBus;

public class ChatLoginDelayTask implements Runnable {
    public ChatLoginDelayTask(ChatLoginCallback callback) {
    }

    @Override
    public void run() {
        EventBus.getInstance().post(R.id.chat_login_finish_event);
    }
}
