/*
 * Binds a hot-user card: the profile header, memo, chat and favor buttons, and an album that shows
 * one photo, two photos or a three-photo view. The favor and more listeners are made once in the
 * constructor and read the holder's current info or dialog when tapped. Listeners that carry a
 * user's info are made again on each bind. The album reuses its first child view when that child
 * has the right type for the photo count. Otherwise the layout is cleared and rebuilt.
 */
package app.homepage.holder;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.velbevo.marryme.R;
import com.velbevo.marryme.homepages.bean.HomePageRlvInfo;
import com.velbevo.marryme.homepages.bean.TabHomeHotUserInfo;
import com.velbevo.marryme.homepages.widget.HomeTabThreePicView;
import com.velbevo.marryme.homepages.widget.HomeTabTwoPicView;
import com.velbevo.marryme.homepages.widget.UserInfoView;

import app.chat.base.BindableViewHolder;
import app.chat.media.UserSession;
import app.dialog.ConfirmDialog;
import app.util.AppUtils;

public class HotUserViewHolder extends BindableViewHolder {

    /**
     * Replaced on every bind. The listeners made in the constructor read it at tap time.
     */
    public TabHomeHotUserInfo.HotUserInfo info;

    /**
     * Built on first use by MoreButtonListener and reused after that.
     */
    public ConfirmDialog dialog;

    public UserInfoView avatarView;
    public TextView memoView;
    public TextView favorView;
    public TextView chatView;
    public TextView moreView;
    public LinearLayout albumLayout;

    /**
     * Heights for the one-, two- and three-photo album views, dpToPx of 323, 160 and 214. They are
     * created once and reused on each bind.
     */
    public LinearLayout.LayoutParams photoParams;
    public LinearLayout.LayoutParams twoPicParams;
    public LinearLayout.LayoutParams threePicParams;

    public HotUserViewHolder(View itemView) {
        super(itemView);

        avatarView = itemView.findViewById(R.id.uiv_home_hot_user);
        memoView = itemView.findViewById(R.id.tv_home_memo);
        favorView = itemView.findViewById(R.id.tv_home_favor);
        chatView = itemView.findViewById(R.id.tv_home_chat);
        moreView = itemView.findViewById(R.id.tv_home_more);
        albumLayout = itemView.findViewById(R.id.layout_home_album);

        photoParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, AppUtils.dpToPx(323.0F));
        twoPicParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, AppUtils.dpToPx(160.0F));
        threePicParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, AppUtils.dpToPx(214.0F));

        // Both of these listeners read holder state when tapped, so they are set here once rather
        // than on each bind.
        moreView.setOnClickListener(new MoreButtonListener(this, itemView));

        favorView.setOnClickListener(new FavorClickListener(this));
    }

    @Override
    public void bind(Object item) {

        // The item must be a HomePageRlvInfo; any other type throws ClassCastException.
        info = ((HomePageRlvInfo) item).getHotUserInfo();

        // Avatar taps open this bind's user through a new listener.
        avatarView.setAvatarUrl(info.getAvatar()).setNameDrawableVisible(info.isVip()).setName(info.getNickname()).setSubtitle(info.getUserTag()).setDetail(info.getCityName()).setAvatarClickListener(new OpenProfileListener(this, info));

        if (!TextUtils.isEmpty(info.getMemo())) {
            memoView.setText(info.getMemo());
            memoView.setVisibility(View.VISIBLE);
        } else {
            memoView.setVisibility(View.GONE);
        }

        // No chat button on the signed-in user's own card
        if (TextUtils.equals(info.getId(), UserSession.Holder.INSTANCE.getLoginInfo().getId())) {
            chatView.setVisibility(View.GONE);
        } else {
            chatView.setVisibility(View.VISIBLE);
            chatView.setOnClickListener(new OpenChatListener(this, info));
        }

        itemView.setOnClickListener(new OpenProfileItemListener(this, info));

        // The value "1" picks one drawable; any other value, null included, picks the other.
        int resId = TextUtils.equals("1", info.getIsFavor()) ? 2131099779 : 2131099787;
        Drawable top = favorView.getContext().getResources().getDrawable(resId);
        // setCompoundDrawables draws with the drawable's existing bounds, so these are set to its
        // minimum size first. The drawable then goes in the left slot.
        if (top != null)
            top.setBounds(0, 0, top.getMinimumWidth(), top.getMinimumHeight());
        favorView.setCompoundDrawables(top, null, null, null);

        // One photo, two photos or a three-photo grid; the current child view is reused when it has the right type
        if (info.getAlbum() != null && info.getAlbum().getPhotoCount() > 0) {
            // For example, a row that last showed a HomeTabTwoPicView and now binds a one-photo
            // album finds the wrong child type. It clears the layout and adds a new
            // SimpleDraweeView with corners rounded by dpToPx(10).
            if (info.getAlbum().getPhotoCount() == 1) {
                SimpleDraweeView imageView;
                if (albumLayout.getChildCount() > 0 && albumLayout.getChildAt(0) instanceof SimpleDraweeView) {
                    if (albumLayout.getChildAt(0) instanceof SimpleDraweeView) {
                        imageView = (SimpleDraweeView) albumLayout.getChildAt(0);
                        AppUtils.loadThumbnail(imageView, info.getAlbum().getPhotos().get(0), 646);
                    }
                } else {
                    albumLayout.removeAllViews();
                    imageView = new SimpleDraweeView(albumLayout.getContext());
                    imageView.getHierarchy().setRoundingParams(new RoundingParams().setCornersRadius(AppUtils.dpToPx(10.0F)));
                    albumLayout.addView(imageView, photoParams);
                    AppUtils.loadThumbnail(imageView, info.getAlbum().getPhotos().get(0), 646);
                }
            } else if (info.getAlbum().getPhotos().size() == 2) {
                HomeTabTwoPicView pic;
                if (albumLayout.getChildCount() > 0 && albumLayout.getChildAt(0) instanceof HomeTabTwoPicView) {
                    if (albumLayout.getChildAt(0) instanceof HomeTabTwoPicView) {
                        pic = (HomeTabTwoPicView) albumLayout.getChildAt(0);
                        pic.setImage(info.getAlbum().getPhotos());
                    }
                } else {
                    albumLayout.removeAllViews();
                    pic = new HomeTabTwoPicView(albumLayout.getContext());
                    albumLayout.addView(pic, twoPicParams);
                    pic.setImage(info.getAlbum().getPhotos());
                }
            } else {
                HomeTabThreePicView pic;
                if (albumLayout.getChildCount() > 0 && albumLayout.getChildAt(0) instanceof HomeTabThreePicView) {
                    if (albumLayout.getChildAt(0) instanceof HomeTabThreePicView) {
                        pic = (HomeTabThreePicView) albumLayout.getChildAt(0);
                        pic.setImage(info.getAlbum().getPhotos());
                    }
                } else {
                    albumLayout.removeAllViews();
                    pic = new HomeTabThreePicView(albumLayout.getContext());
                    albumLayout.addView(pic, threePicParams);
                    pic.setImage(info.getAlbum().getPhotos());
                }
            }
        } else {
            // With no album or a zero photo count, the layout is left empty; the album listener
            // below is still attached.
            albumLayout.removeAllViews();
        }
        // The listener gets this bind's info, so a tap opens this user's photos.
        albumLayout.setOnClickListener(new OpenAlbumListener(this, info));
    }

    /**
     * Static accessors used by this package's listener classes.
     */
    public static ConfirmDialog getDialog(HotUserViewHolder owner) {
        return owner.dialog;
    }

    public static ConfirmDialog setDialog(HotUserViewHolder owner, ConfirmDialog dialog) {
        owner.dialog = dialog;
        return owner.dialog;
    }

    public static TabHomeHotUserInfo.HotUserInfo getInfo(HotUserViewHolder owner) {
        return owner.info;
    }

    public static TextView getFavorView(HotUserViewHolder owner) {
        return owner.favorView;
    }

    public static UserInfoView getAvatarView(HotUserViewHolder owner) {
        return owner.avatarView;
    }

    public static TextView getChatView(HotUserViewHolder owner) {
        return owner.chatView;
    }

    public static LinearLayout getAlbumLayout(HotUserViewHolder owner) {
        return owner.albumLayout;
    }
}
