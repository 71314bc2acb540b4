/*
 * Backs a RecyclerView list of users with the public items list, inflating each row from one
 * layout resource. RelationUserViewHolder.bind fills the row with the avatar, nickname, tag, a
 * formatted count line and the creation time, and opens the person detail page on tap.
 * onCreateViewHolder delegates to createItemViewHolder so that subclasses can supply their own
 * holder. onBindViewHolder casts every holder to BindableViewHolder, so any override must return
 * one.
 */
package app.usercenter.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.util.AppUtils;
import app.chat.base.BindableViewHolder;
import app.common.util.StringFormatter;
import com.facebook.drawee.view.SimpleDraweeView;
import com.velbevo.marryme.R;
import com.velbevo.marryme.usercenter.bean.RelationUserInfo;

import java.util.ArrayList;

public class RelationUserAdapter extends RecyclerView.Adapter {

    public ArrayList<RelationUserInfo> items = new ArrayList<>();

    public BindableViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return new RelationUserViewHolder(StringFormatter.inflate(parent, 2131296339, parent, false));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((BindableViewHolder) holder).bind(items.get(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Appends to the end of the list. A null or empty list is ignored without a notify; any other
     * list redraws all rows.
     */
    public void addItems(ArrayList<RelationUserInfo> infoList) {
        if (infoList != null && infoList.size() > 0) {
            items.addAll(infoList);
            notifyDataSetChanged();
        }
    }

    /**
     * Replaces the whole list. Unlike addItems it always notifies, so a null or empty argument
     * leaves an empty list on screen.
     */
    public void setItems(ArrayList<RelationUserInfo> infoList) {
        items.clear();
        if (infoList != null && infoList.size() > 0) {
            items.addAll(infoList);
        }
        notifyDataSetChanged();
    }

    public class RelationUserViewHolder extends BindableViewHolder {

        public SimpleDraweeView avatar;
        public TextView nickname;
        public TextView userTag;
        public TextView satisfiedNum;
        public TextView createTime;

        /**
         * Each child view is looked up once here, so bind only has to set values.
         */
        public RelationUserViewHolder(View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.user_avatar);
            nickname = itemView.findViewById(R.id.nickname);
            userTag = itemView.findViewById(R.id.user_tag);
            satisfiedNum = itemView.findViewById(R.id.satisfied_number);
            createTime = itemView.findViewById(R.id.create_time);
        }

        @Override
        public void bind(Object data) {
            RelationUserInfo user = (RelationUserInfo) data;
            AppUtils.loadThumbnail(avatar, user.getAvatar(), 82);
            nickname.setText(user.getNickname());
            userTag.setText(user.getUserTag());
            // The format string receives the nickname first and the satisfied number second.
            satisfiedNum.setText(String.format(satisfiedNum.getContext().getResources().getString(2131427515), user.getNickname(), user.getSatisfiedNum()));
            createTime.setText(user.getCreateTime());
            itemView.setOnClickListener(new RelationUserClickListener(this, user));
        }
    }
}
