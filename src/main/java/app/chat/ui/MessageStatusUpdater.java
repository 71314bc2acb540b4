/*
 * Updates a chat item's send indicators from a message's status, then lets the view refresh the
 * rest through updateStatus.
 */
package app.chat.ui;

import android.view.View;

import com.hyphenate.chat.EMMessage;
import com.velbevo.marryme.chat.AbsCVBaseChatItemView;

public class MessageStatusUpdater implements Runnable {
    public final AbsCVBaseChatItemView view;
    public final EMMessage message;

    public MessageStatusUpdater(AbsCVBaseChatItemView view, EMMessage message) {
        this.view = view;
        this.message = message;
    }

    @Override
    public void run() {
        // Shows the send progress or the fail icon depending on the message status.
        switch (message.status()) {
            // Success hides both indicators, while failure shows only the fail icon.
            case SUCCESS:
                view.sendProgress.setVisibility(View.GONE);
                view.failIcon.setVisibility(View.GONE);
                break;
            case FAIL:
                view.sendProgress.setVisibility(View.GONE);
                view.failIcon.setVisibility(View.VISIBLE);
                break;
            // Both pending states show the progress indicator, and any status not listed leaves
            // both indicators as they were.
            case INPROGRESS:
            case CREATE:
                view.sendProgress.setVisibility(View.VISIBLE);
                view.failIcon.setVisibility(View.GONE);
                break;
        }

        // This call runs for every status, after the indicators are set.
        view.updateStatus(message);
    }
}
