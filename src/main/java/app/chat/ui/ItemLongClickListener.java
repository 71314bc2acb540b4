/*
 * Long-pressing a chat item opens that message's menu through the item callback, anchored to the
 * item's content view.
 */
package app.chat.ui;

import android.view.View;

import com.velbevo.marryme.chat.AbsCVBaseChatItemView;

public class ItemLongClickListener implements View.OnLongClickListener {
    public final AbsCVBaseChatItemView view;

    public ItemLongClickListener(AbsCVBaseChatItemView view) {
        this.view = view;
    }

    @Override
    public boolean onLongClick(View v) {
        if (view.itemCallback != null) {
            ((MessageActionHandler) view.itemCallback).showMessageMenu(view.message, view.contentView);
        }
        // The long press is consumed even when there is no callback, so no ordinary click follows
        // it.
        return true;
    }
}
