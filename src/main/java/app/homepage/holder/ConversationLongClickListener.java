package app.homepage.holder;

import android.view.View;

import com.velbevo.marryme.homepages.bean.ConversationInfo;

/**
 * Forwards a long press on a conversation row, together with that row's info, to the callback
 * stored on its ConversationViewHolder.
 */
public class ConversationLongClickListener implements View.OnLongClickListener {
    public final ConversationViewHolder holder;
    public final ConversationInfo info;

    public ConversationLongClickListener(ConversationViewHolder holder, ConversationInfo info) {
        this.holder = holder;
        this.info = info;
    }

    @Override
    public boolean onLongClick(View v) {
        // Without a callback the long click is not consumed.
        if (ConversationViewHolder.getLongClickCallback(holder) != null) {
            // The callback's own boolean result is not used; whenever a callback is set, the press
            // is consumed.
            ConversationViewHolder.getLongClickCallback(holder).onItemLongClick(v, info);
            return true;
        } else return false;
    }
}
