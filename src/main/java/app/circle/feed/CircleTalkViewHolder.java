package app.circle.feed;

import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import app.homepage.holder.AlbumClickListener;
import app.homepage.holder.CircleClickListener;
import app.homepage.holder.CopyTextListener;
import app.homepage.holder.DetailMoreListener;
import app.homepage.holder.DetailViewHolder;
import app.client.main.home.holder.detail.EllipsisVisibilityTask;
import app.homepage.holder.ProfileClickListener;
import app.homepage.model.NewsItem;
import app.common.util.CircleTabImageBinder;
import app.util.AppUtils;

/**
 * Binds a NewsItem into the detail layout. Both bind overloads do the same work.
 */
public class CircleTalkViewHolder extends DetailViewHolder {

    @Override
    public void bind(NewsItem item) {
        if (item.getUser() != null) {
            userInfoView.setAvatar(item.getUser().getAvatar()).setNickname(item.getUser().getNickname())
                .setUserTag(item.getUser().getUserTag()).setVip(item.getUser().isVip())
                .setOnProfileClickListener(new ProfileClickListener(this, item));
        }
        if (item.getPost() != null) {
            userInfoView.setPublishTime(item.getPost().getPublishTime());
            positiveNumView.setText(item.getPost().getPositiveNum());
            commentNumView.setText(item.getPost().getCommentNum());
            if (TextUtils.isEmpty(item.getPost().getContent())) {
                contentView.setVisibility(View.GONE);
            } else {
                contentView.setVisibility(View.VISIBLE);
                contentView.setText(item.getPost().getContent());
            }
            if (TextUtils.isEmpty(item.getPost().getAddress())) {
                addressView.setVisibility(View.GONE);
            } else {
                addressView.setVisibility(View.VISIBLE);
                addressView.setText(item.getPost().getAddress());
            }
            new Handler().postDelayed(new EllipsisVisibilityTask(this), 100);
            itemView.setOnClickListener(new CircleClickListener(this, item));
            positiveNumView.setOnClickListener(new CopyTextListener(this, item));
        }
        CircleTabImageBinder.populateImages(imageContainer, AppUtils.getScreenWidth(imageContainer.getContext()) - AppUtils.dpToPx(30), item.getPost());
        imageContainer.setOnClickListener(new AlbumClickListener(this, item));
        moreView.setOnClickListener(new DetailMoreListener(this, item));
        itemView.setOnClickListener(null);
    }

    /**
     * The adapter passes the result of ItemBuilder.getNews() here, so the cast holds only for that
     * path.
     */
    @Override
    public void bind(Object o) {
        NewsItem item = (NewsItem)o;

        // Without a user, the profile views are left as they were.
        if (item.getUser() != null) {
            userInfoView.setAvatar(item.getUser().getAvatar()).setNickname(item.getUser().getNickname())
                .setUserTag(item.getUser().getUserTag()).setVip(item.getUser().isVip())
                .setOnProfileClickListener(new ProfileClickListener(this, item));
        }
        // Publish time, counts, text, address and the post click handlers are set only when a post
        // is present.
        if (item.getPost() != null) {
            userInfoView.setPublishTime(item.getPost().getPublishTime());
            positiveNumView.setText(item.getPost().getPositiveNum());
            commentNumView.setText(item.getPost().getCommentNum());
            // Empty or null content hides the view, so a recycled row does not keep old text.
            if (TextUtils.isEmpty(item.getPost().getContent())) {
                contentView.setVisibility(View.GONE);
            } else {
                contentView.setVisibility(View.VISIBLE);
                contentView.setText(item.getPost().getContent());
            }
            if (TextUtils.isEmpty(item.getPost().getAddress())) {
                addressView.setVisibility(View.GONE);
            } else {
                addressView.setVisibility(View.VISIBLE);
                addressView.setText(item.getPost().getAddress());
            }
            // Posted 100 ms after bind, which gives the views a layout pass first.
            new Handler().postDelayed(new EllipsisVisibilityTask(this), 100);
            itemView.setOnClickListener(new CircleClickListener(this, item));
            positiveNumView.setOnClickListener(new CopyTextListener(this, item));
        }
        // Image width is the screen width less dpToPx(30). For example, if that gives 90 on a 1080
        // screen, the images get 990.
        CircleTabImageBinder.populateImages(imageContainer, AppUtils.getScreenWidth(imageContainer.getContext()) - AppUtils.dpToPx(30), item.getPost());
        imageContainer.setOnClickListener(new AlbumClickListener(this, item));
        moreView.setOnClickListener(new DetailMoreListener(this, item));
        itemView.setOnClickListener(null);
    }

    public CircleTalkViewHolder(View itemView) {
        super(itemView);
        itemView.setOnClickListener(null);
    }
}
