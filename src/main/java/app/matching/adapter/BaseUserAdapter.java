/*
 * Shows a list of users as rows with avatar, nickname and user tag, and each row opens
 * PersonDetailActivity for that user's id when tapped. Callers fill the public items list
 * directly. The adapter never calls a notify method for that list, so any change to items must be
 * followed by one. Each bind stores the row's BaseUserInfo on its holder and then sets a click
 * listener bound to that same info.
 */
package app.matching.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.velbevo.marryme.R;
import com.velbevo.marryme.login.bean.BaseUserInfo;

import app.util.AppUtils;
import app.common.util.StringFormatter;

import java.util.ArrayList;

public class BaseUserAdapter extends RecyclerView.Adapter {
    public ArrayList<BaseUserInfo> items;

    public BaseUserAdapter() {
        items = new ArrayList<>();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = StringFormatter.inflate(parent, R.layout.item_base_user, parent, false);
        return new BaseUserViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        BaseUserViewHolder viewHolder = (BaseUserViewHolder) holder;
        BaseUserInfo info = items.get(position);
        // Kept on the holder so UserDetailClickListener can read it at click time.
        viewHolder.info = info;

        AppUtils.loadThumbnail(viewHolder.avatar, info.getAvatar(), 256);

        viewHolder.nickname.setText(info.getNickname());
        viewHolder.userTag.setText(info.getUserTag());

        // Replaces the UserDetailClickListener set in the holder constructor, because a view keeps
        // only one click listener. Both listeners open the same screen.
        viewHolder.itemView.setOnClickListener(new BaseUserClickListener(viewHolder, info));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class BaseUserViewHolder extends RecyclerView.ViewHolder {
        public SimpleDraweeView avatar;
        public TextView nickname;
        public TextView userTag;
        public BaseUserInfo info;

        public BaseUserViewHolder(@NonNull View itemView) {
            super(itemView);

            avatar = itemView.findViewById(R.id.user_avatar);
            nickname = itemView.findViewById(R.id.nickname);
            userTag = itemView.findViewById(R.id.user_tag);

            itemView.setOnClickListener(new UserDetailClickListener(this, itemView));
        }

        public static BaseUserInfo getUserInfo(BaseUserViewHolder holder) {
            return holder.info;
        }
    }
}
