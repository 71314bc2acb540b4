/*
 * Lists blocked users in the same row layout as RelationUserAdapter, but each row is rebound so
 * that the satisfied-count text is hidden and a tap does nothing. A long press opens the unblock
 * dialog through BlackUserLongClickListener. The holder exposes its adapter so that this listener
 * can read the adapter's listener field.
 */
package app.usercenter.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.util.AppUtils;
import app.chat.base.BindableViewHolder;
import app.common.util.StringFormatter;
import com.velbevo.marryme.usercenter.bean.RelationUserInfo;

public class BlackUserAdapter extends RelationUserAdapter {

    /**
     * Stays null unless it is set from outside; while it is null, a long press on a row is
     * consumed but shows nothing.
     */
    public BlackUserListener listener;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BlackUserViewHolder(StringFormatter.inflate(parent, 2131296339, parent, false));
    }

    @Override
    public BindableViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return new BlackUserViewHolder(StringFormatter.inflate(parent, 2131296339, parent, false));
    }

    class BlackUserViewHolder extends RelationUserAdapter.RelationUserViewHolder {

        public BlackUserViewHolder(View itemView) {
            super(itemView);
        }

        BlackUserAdapter getOwnerAdapter() {
            return BlackUserAdapter.this;
        }

        @Override
        public void bind(Object data) {
            RelationUserInfo user = (RelationUserInfo) data;
            AppUtils.loadThumbnail(avatar, user.getAvatar(), 82);
            nickname.setText(user.getNickname());
            userTag.setText(user.getUserTag());
            satisfiedNum.setText(String.format(satisfiedNum.getContext().getResources().getString(2131427515), user.getNickname(), user.getSatisfiedNum()));
            createTime.setText(user.getCreateTime());
            itemView.setOnClickListener(new RelationUserClickListener(this, user));
            satisfiedNum.setVisibility(View.GONE);
            // This clears the tap listener that the shared binding steps set just above, so these
            // rows respond only to a long press.
            itemView.setOnClickListener(null);
            itemView.setOnLongClickListener(new BlackUserLongClickListener(this, user));
        }
    }

    public interface BlackUserListener {

    }
}
