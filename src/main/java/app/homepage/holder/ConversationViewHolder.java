/*
 * Binds one conversation row (avatar, nickname, unread badge, time and last message) from a
 * ConversationInfo, and wires tap and long-press listeners that carry that info. Views are looked
 * up once in the constructor, and bind only refills them. The long-press callback is a public
 * field set from outside. The listener reads it through the static getter at press time, so a
 * callback set after binding still takes effect.
 */
package app.homepage.holder;

import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.velbevo.marryme.R;
import com.velbevo.marryme.homepages.bean.ConversationInfo;

import app.chat.base.BindableViewHolder;
import app.common.util.event.EventBus;
import app.util.AppUtils;

public class ConversationViewHolder extends BindableViewHolder {

    public SimpleDraweeView avatarView;
    public TextView unreadView;
    public TextView nicknameView;
    public TextView messageView;
    public TextView timeView;

    /**
     * May stay null; while it is null, long presses on rows are not consumed.
     */
    public ConversationViewHolder.LongClickCallback longClickCallback;

    public ConversationViewHolder(View itemView) {
        super(itemView);

        avatarView = itemView.findViewById(R.id.iv_home_tab_conv_avatar);
        unreadView = itemView.findViewById(R.id.tv_home_tab_conv_unread);
        nicknameView = itemView.findViewById(R.id.tv_home_tab_conv_nickname);
        messageView = itemView.findViewById(R.id.tv_home_tab_conv_message);
        timeView = itemView.findViewById(R.id.tv_home_tab_conv_time);
    }

    @Override
    public void bind(Object item) {
        ConversationInfo info = (ConversationInfo) item;
        AppUtils.loadThumbnail(avatarView, info.getAvatar(), 96);
        nicknameView.setText(info.getNickname());

        // The badge shows only for counts of one or more: 3 shows "3" and 0 hides it. The same
        // constant is posted to the event bus on every bind that has unread messages.
        if (info.getUnReadNum() >= 1) {
            unreadView.setVisibility(View.VISIBLE);
            unreadView.setText(String.valueOf(info.getUnReadNum()));
            EventBus.getInstance().post(2131165208);
        } else {
            unreadView.setVisibility(View.GONE);
        }

        timeView.setText(info.getReceiveTime());

        messageView.setText(info.getDefaultMsg());

        itemView.setOnClickListener(new ConversationClickListener(this, info));
        itemView.setOnLongClickListener(new ConversationLongClickListener(this, info));
    }

    public static LongClickCallback getLongClickCallback(ConversationViewHolder owner) {
        return owner.longClickCallback;
    }

    public static TextView getUnreadView(ConversationViewHolder owner) {
        return owner.unreadView;
    }

    public interface LongClickCallback {
        boolean onItemLongClick(View view, ConversationInfo info);
    }
}
