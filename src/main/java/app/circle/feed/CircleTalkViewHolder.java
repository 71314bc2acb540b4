package app.circle.feed;

import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import app.homepage.holder.AlbumClickListener;
import app.homepage.holder.CircleClickListener;
import app.homepage.holder.CopyTextListener;
import app.homepage.holder.DetailMoreListener;
import app.homepage.holder.DetailViewHolder;
import app.homepage.holder.EllipsisVisibilityTask;
import app.homepage.holder.ProfileClickListener;
import app.homepage.model.NewsItem;
import app.common.util.CircleTabImageBinder;
import app.util.AppUtils;

/**
 * Binds a NewsItem into the detail layout, into the views DetailViewHolder finds.
 */
public class CircleTalkViewHolder extends DetailViewHolder {

    @Override
    public void bind(NewsItem item) {
        if (item.getUser() != null) {
            avatarView.setAvatarUrl(item.getUser().getAvatar()).setName(item.getUser().getNickname())
                .setSubtitle(item.getUser().getUserTag()).setNameDrawableVisible(item.getUser().isVip())
                .setAvatarClickListener(new ProfileClickListener(this, item));
        }
        if (item.getNews() != null) {
            avatarView.setDetail(item.getNews().getCreatedTime());
            copyView.setText(item.getNews().getPositiveNum());
            dateView.setText(item.getNews().getCommentNum());
            if (TextUtils.isEmpty(item.getNews().getContent())) {
                tagView.setVisibility(View.GONE);
            } else {
                tagView.setVisibility(View.VISIBLE);
                tagView.setText(item.getNews().getContent());
            }
            if (TextUtils.isEmpty(item.getNews().getAddress())) {
                summaryView.setVisibility(View.GONE);
            } else {
                summaryView.setVisibility(View.VISIBLE);
                summaryView.setText(item.getNews().getAddress());
            }
            new Handler().postDelayed(new EllipsisVisibilityTask(this), 100);
            itemView.setOnClickListener(new CircleClickListener(this, item));
            copyView.setOnClickListener(new CopyTextListener(this, item));
        }
        CircleTabImageBinder.populateImages(albumLayout, AppUtils.getScreenWidth(albumLayout.getContext()) - AppUtils.dpToPx(30), item.getNews());
        albumLayout.setOnClickListener(new AlbumClickListener(this, item));
        moreButton.setOnClickListener(new DetailMoreListener(this, item));
        itemView.setOnClickListener(null);
    }

    public CircleTalkViewHolder(View itemView) {
        super(itemView);
        itemView.setOnClickListener(null);
    }
}
