/*
 * Deletes one conversation when its popup text is clicked. It removes the row from the adapter's
 * list, deletes the conversation in the chat client, then closes the shared popup.
 */
package app.home.fragments;

import android.view.View;

import com.hyphenate.chat.EMClient;
import com.velbevo.marryme.homepages.bean.ConversationInfo;

import app.matching.adapter.ConversationAdapter;

public class DeleteConversationClickListener implements View.OnClickListener {
    private final app.home.fragments.ConversationPopupListener popupListener;
    private final ConversationInfo info;

    public DeleteConversationClickListener(app.home.fragments.ConversationPopupListener popupListener, ConversationInfo info) {
        this.popupListener = popupListener;
        this.info = info;
    }

    @Override
    public void onClick(View v) {
        ConversationAdapter adapter = popupListener.fragment.getAdapter();
        ConversationInfo itemInfo = info;
        // The row is found by indexOf in the adapter's current list. If it is no longer there,
        // only the chat deletion and the dismissal happen.
        int position = adapter.conversations.indexOf(itemInfo);
        if (position >= 0) {
            adapter.conversations.remove(itemInfo);
            // 刷新被删除的位置
            adapter.notifyItemRemoved(position);
        }
        // Passing true asks the chat client to delete the conversation's messages as well.
        EMClient.getInstance().chatManager().deleteConversation(info.getId(), true);
        popupListener.fragment.getDeletePopup().dismiss();
    }
}
