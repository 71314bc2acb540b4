/*
 * Binds a news card: the author header, the post text with fold and expand, the address, two
 * counts, an image album and a menu button. Each part is wired to its own listener class in this
 * package. Those listeners reach the views and the shared options dialog through the static
 * getters and setters here. Listeners that depend on the item are made again in every bind, while
 * the expand toggle is set once in the constructor. After bind, a delayed task decides whether the
 * expand button shows.
 */
package app.homepage.holder;

import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velbevo.marryme.R;
import com.velbevo.marryme.homepages.widget.UserInfoView;

import app.common.util.CircleTabImageBinder;
import app.chat.base.BindableViewHolder;
import app.dialog.ConfirmDialog;
import app.homepage.model.NewsItem;
import app.util.AppUtils;

public class DetailViewHolder extends BindableViewHolder<NewsItem> {

    public UserInfoView avatarView;
    public LinearLayout albumLayout;
    public TextView tagView;
    public TextView summaryView;
    public TextView expandButton;
    public TextView thumbUpView;
    public TextView dateView;
    public TextView moreButton;

    /**
     * Built by DetailMoreListener on the first menu tap and kept for later taps; it is null until
     * then.
     */
    public ConfirmDialog dialog;

    public DetailViewHolder(View view) {
        super(view);
        avatarView = view.findViewById(R.id.uiv_circle_detail);
        avatarView.setAvatarRightMargin(AppUtils.dpToPx(14.0F));
        albumLayout = view.findViewById(R.id.layout_circle_detail);
        tagView = view.findViewById(R.id.tv_circle_detail_tag);
        summaryView = view.findViewById(R.id.tv_circle_detail_summary);
        expandButton = view.findViewById(R.id.tv_circle_detail_expand);
        thumbUpView = view.findViewById(R.id.tv_home_favor);
        dateView = view.findViewById(R.id.tv_circle_detail_date);
        moreButton = view.findViewById(R.id.tv_circle_detail_more);

        // Set once, because it acts on whatever text the tag view holds when tapped, so a rebind
        // needs no new listener.
        expandButton.setOnClickListener(new ExpandToggleListener(this));
    }

    @Override
    public void bind(NewsItem item) {

        // Without a user, the header keeps the previous item's values and its avatar listener.
        if (item.getUser() != null) {
            avatarView.setAvatarUrl(item.getUser().getAvatar())
                    .setName(item.getUser().getNickname())
                    .setSubtitle(item.getUser().getUserTag())
                    .setNameDrawableVisible(item.getUser().isVip())
                    .setAvatarClickListener(new ProfileClickListener(this, item));
        }
        // Without news, the city, text, date, tag and summary views and the card and thumb-up
        // listeners keep their previous values.
        if (item.getNews() != null) {
            avatarView.setDetail(item.getNews().getCreatedTime());
            // The positive count goes into the thumb-up view and the comment count into the date
            // view.
            thumbUpView.setText(item.getNews().getPositiveNum());
            dateView.setText(item.getNews().getCommentNum());
            // A row expanded for its earlier item starts folded again, as a new row does.
            tagView.setMaxLines(3);
            expandButton.setText(2131427496);

            // Content goes to the tag view and the address to the summary view. Each of these
            // views is hidden when its value is null or empty.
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

            // Waits for the text to be laid out before checking whether it is cut off
            new Handler().postDelayed(new EllipsisVisibilityTask(this), 100L);
            itemView.setOnClickListener(new CircleClickListener(this, item));
            thumbUpView.setOnClickListener(new ThumbUpClickListener(this, item));
        }
        // The album width is the screen width less dpToPx(30). For example, if the screen is 1080
        // px and dpToPx(30) gives 90, the images are laid out in 990 px.
        CircleTabImageBinder.populateImages(albumLayout, AppUtils.getScreenWidth(albumLayout.getContext()) - AppUtils.dpToPx(30.0F), item.getNews());
        albumLayout.setOnClickListener(new AlbumClickListener(this, item));

        // Recreated on each bind; a click sets the stored dialog's options to its item.
        moreButton.setOnClickListener(new DetailMoreListener(this, item));
    }

    public static LinearLayout getAlbumLayout(DetailViewHolder owner) {
        return owner.albumLayout;
    }

    public static TextView getTagView(DetailViewHolder owner) {
        return owner.tagView;
    }

    /**
     * Returns the dialog it just stored so the caller can use it directly.
     */
    public static ConfirmDialog setDialog(DetailViewHolder owner, ConfirmDialog dialog) {
        owner.dialog = dialog;
        return owner.dialog;
    }

    public static ConfirmDialog getDialog(DetailViewHolder owner) {
        return owner.dialog;
    }

    public static UserInfoView getAvatarView(DetailViewHolder owner) {
        return owner.avatarView;
    }
}
