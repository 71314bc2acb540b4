/*
 * Holds one AbsCVBaseChatItemView for MessageAdapter, which creates these holders in
 * onCreateViewHolder and sets up the item view itself in onBindViewHolder.
 */
package app.chat.ui;

import app.chat.base.BindableViewHolder;
import com.velbevo.marryme.chat.AbsCVBaseChatItemView;

public class ChatViewHolder extends BindableViewHolder {
    public ChatViewHolder(AbsCVBaseChatItemView itemView) {
        super(itemView);
    }

    @Override
    public void bind(Object item) {
        // Binding is handled by the adapter.
    }
}
