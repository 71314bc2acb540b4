/*
 * Shows people who liked the user as rows with avatar, nickname and creation time, and each row
 * opens that person's detail screen on tap. Callers fill the public items list themselves and must
 * notify the adapter afterwards, since nothing here does.
 */
package app.matching.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.velbevo.marryme.R;
import com.velbevo.marryme.homepages.bean.HomePageRlvInfo;

import app.util.AppUtils;
import app.common.util.StringFormatter;

import java.util.ArrayList;

public class LikeMeAdapter extends RecyclerView.Adapter {
    public ArrayList<HomePageRlvInfo.LikeMePeople> items;

    public LikeMeAdapter() {
        items = new ArrayList<>();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = StringFormatter.inflate(parent, R.layout.item_like_me, parent, false);
        return new LikeMeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        LikeMeViewHolder viewHolder = (LikeMeViewHolder) holder;
        HomePageRlvInfo.LikeMePeople people = items.get(position);

        AppUtils.loadThumbnail(viewHolder.avatar, people.getAvatar(), 110);
        viewHolder.nickname.setText(people.getNickname());
        viewHolder.createTime.setText(people.getCreateTime());

        // 跳转至用户详细信息页
        viewHolder.itemView.setOnClickListener(new LikeMeClickListener(viewHolder, people));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Not static, so each holder keeps a reference to its adapter and can only be created through
     * an adapter instance.
     */
    public class LikeMeViewHolder extends RecyclerView.ViewHolder {
        public SimpleDraweeView avatar;
        public TextView nickname;
        public TextView createTime;

        public LikeMeViewHolder(@NonNull View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.avatar);
            nickname = itemView.findViewById(R.id.nickname);
            createTime = itemView.findViewById(R.id.create_time);
        }
    }
}
