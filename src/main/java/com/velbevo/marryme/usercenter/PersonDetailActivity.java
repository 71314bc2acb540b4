/*
 * Shows one user's profile page. onCreate binds the views, sets this activity as click listener on
 * the clickable ones, configures the pull-zoom header, registers for one EventBus event id and
 * requests the user's detail asynchronously through Retrofit with a UserDetailCallback that
 * receives this activity. bindUserDetail (also reachable through bindUserDetailOf) fills the
 * header, certificate badges, summary, tags, memo, up to three album thumbnails and the latest
 * news. onClick routes taps by view id, and onEvent keeps the favor button in step with favor
 * events for this user. The static accessors expose fields and the status-bar style to code that
 * holds an activity reference.
 */
package com.velbevo.marryme.usercenter;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.velbevo.marryme.base.MeetuBaseActivity;
import com.velbevo.marryme.chat.ConversationActivity;
import com.velbevo.marryme.chat.imageviewer.uriviewer.PhotoActivity;
import com.velbevo.marryme.circle.hisnews.HisNewsActivity;
import com.velbevo.marryme.usercenter.bean.UserDetail;
import com.velbevo.marryme.usercenter.widget.PullZoomView;
import com.velbevo.marryme.usercenter.widget.TabLayout;

import app.callback.ApiService;
import app.chat.media.UserSession;
import app.dialog.ConfirmDialog;
import api.RetrofitManager;
import app.usercenter.listener.EllipsisVisibilityTask;
import app.usercenter.listener.PersonDetailActionClickListener;
import app.usercenter.listener.PersonDetailErrorClickListener;
import app.usercenter.listener.PersonDetailScrollListener;
import app.usercenter.listener.UserDetailCallback;
import app.user.bean.CertInfo;
import app.user.bean.FavorInfo;
import app.dialog2.CertDetailDialog;
import app.common.util.event.EventBus;
import app.util.AppUtils;

import java.util.ArrayList;
import java.util.Collections;

public class PersonDetailActivity extends MeetuBaseActivity implements View.OnClickListener, EventBus.EventListener {
    /**
     * Intent extra key for the profile's user id, which is used for the detail request, the favor
     * call, the edit, album and news screens, and to filter favor events.
     */
    public static String UID_EXTRA = "UID_EXTRA_TAG";
    /**
     * Intent extra key for whether the chat button may be shown; onCreate defaults it to true when
     * the extra is absent.
     */
    public static String CHAT_EXTRA = "CHAT_EXTRA_TAG";

    /**
     * Null when the intent lacks UID_EXTRA, since getStringExtra returns null for a missing key.
     */
    public String userId;
    /**
     * Set only by bindUserDetail, so it stays null until a detail has been bound; the album and
     * news clicks return early while it is null.
     */
    public UserDetail userDetail;
    public boolean showChatButton;

    public PullZoomView pullZoomView;
    public ViewGroup headerLayout;
    public SimpleDraweeView avatarImage;
    public TextView nicknameTitle;
    public TextView nicknameText;
    public TextView detailInfoText;
    public ImageView favorButton;
    public TextView chatButton;
    public ViewGroup realNameLayout;
    public TextView realNameText;
    public TextView identityNoText;
    public TextView realNamePassTimeText;
    public TabLayout tabLayout;
    public TextView certBadgeOne;
    public TextView certBadgeTwo;
    public TextView certBadgeThree;
    public TextView certBadgeFour;

    public TextView summaryText;
    public TextView memoText;
    public TextView memoExpandButton;
    public TextView editBaseInfoButton;

    public TextView albumEntry;
    public SimpleDraweeView albumPhotoOne;
    public SimpleDraweeView albumPhotoTwo;
    public SimpleDraweeView albumPhotoThree;

    public TextView newsEntryText;
    public TextView newsContentText;
    public SimpleDraweeView newsImage;

    public ImageView backButton;
    public ImageView moreButton;
    public ImageView backButtonAlt;
    public ImageView moreButtonAlt;
    public LinearLayout actionBar;

    /**
     * Filled by bindUserDetail from certificate types "1" to "4" in that order and read by
     * onClick; badges do not follow the same numbering, since type 1 drives certBadgeFour, type 2
     * certBadgeOne, type 3 certBadgeTwo and type 4 certBadgeThree.
     */
    public CertInfo certInfoOne;
    public CertInfo certInfoTwo;
    public CertInfo certInfoThree;
    public CertInfo certInfoFour;

    /**
     * Built on the first tap of either more button and reused on later taps.
     */
    public ConfirmDialog moreDialog;
    /**
     * Both start at 0 and are written and read here only through the static accessors below.
     */
    public float actionBarY = 0;
    public float headerHeight = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setStatusBarStyle(1);
        setContentView(2131296302);

        pullZoomView = findViewById(2131165549);

        avatarImage = findViewById(2131165409);
        nicknameTitle = findViewById(2131165654);
        headerLayout = findViewById(2131165232);

        backButton = findViewById(2131165285);
        backButtonAlt = findViewById(2131165687);

        moreButton = findViewById(2131165286);
        moreButtonAlt = findViewById(2131165687);

        nicknameText = findViewById(2131165504);
        detailInfoText = findViewById(2131165280);

        favorButton = findViewById(2131165398);
        chatButton = findViewById(2131165323);

        realNameLayout = findViewById(2131165552);
        realNameText = findViewById(2131165554);
        identityNoText = findViewById(2131165417);
        realNamePassTimeText = findViewById(2131165418);
        tabLayout = findViewById(2131165481);

        favorButton.setOnClickListener(this);
        chatButton.setOnClickListener(this);

        certBadgeOne = findViewById(2131165407);
        certBadgeTwo = findViewById(2131165309);
        certBadgeThree = findViewById(2131165359);
        certBadgeFour = findViewById(2131165551);

        certBadgeOne.setOnClickListener(this);
        certBadgeTwo.setOnClickListener(this);
        certBadgeThree.setOnClickListener(this);
        certBadgeFour.setOnClickListener(this);

        editBaseInfoButton = findViewById(2131165276);
        summaryText = findViewById(2131165282);
        editBaseInfoButton.setOnClickListener(this);

        memoText = findViewById(2131165594);
        memoExpandButton = findViewById(2131165592);
        memoExpandButton.setOnClickListener(this);

        albumEntry = findViewById(2131165613);
        albumPhotoOne = findViewById(2131165532);
        albumPhotoTwo = findViewById(2131165534);
        albumPhotoThree = findViewById(2131165536);

        albumPhotoOne.setOnClickListener(this);
        albumPhotoTwo.setOnClickListener(this);
        albumPhotoThree.setOnClickListener(this);
        albumEntry.setOnClickListener(this);

        newsEntryText = findViewById(2131165403);
        newsContentText = findViewById(2131165508);
        newsImage = findViewById(2131165510);
        newsEntryText.setOnClickListener(this);

        backButton.setOnClickListener(this);
        backButtonAlt.setOnClickListener(this);
        moreButton.setOnClickListener(this);
        moreButtonAlt.setOnClickListener(this);

        actionBar = findViewById(2131165347);

        // Turns on parallax and zoom for the header, with a sensitivity of 1.5 and a zoom time of
        // 200; the scroll listener is given this activity.
        pullZoomView.setIsParallax(true);
        pullZoomView.setIsZoomEnable(true);
        pullZoomView.setSensitive(1.5f);
        pullZoomView.setZoomTime(200);
        pullZoomView.setOnScrollListener(new PersonDetailScrollListener(this));

        // Same event id that onEvent checks and onDestroy unregisters.
        EventBus.getInstance().register(this, 2131165195);

        userId = getIntent().getStringExtra(UID_EXTRA);
        showChatButton = getIntent().getBooleanExtra(CHAT_EXTRA, true);

        // The request runs asynchronously, so the screen shows only the layout's defaults until
        // the response is handled.
        RetrofitManager.Holder.INSTANCE.create(ApiService.class).getUserDetail(userId).enqueue(new UserDetailCallback(this));
    }

    /**
     * Returns without touching anything when there is no detail or the views are not bound yet,
     * which is tested through avatarImage; otherwise it keeps the detail for later clicks and
     * fills every section in turn.
     */
    public final void bindUserDetail(UserDetail userDetail) {
        if (userDetail == null || avatarImage == null) {
            return;
        }

        this.userDetail = userDetail;

        AppUtils.loadThumbnail(avatarImage, userDetail.getAvatar(), 750);
        nicknameTitle.setText(userDetail.getNickname());
        nicknameText.setText(userDetail.getNickname());
        // For age 28, height 170, constellation A and city B the line reads "28岁·170cm·A·B".
        detailInfoText.setText(userDetail.getAge() + "岁·" + userDetail.getHeight() + "cm·" + userDetail.getConstellation() + "·" + userDetail.getCityName());
        // Only an isFavor value of exactly "1" picks the favored background; any other value, null
        // included, picks the other one.
        favorButton.setBackgroundResource(TextUtils.equals("1", userDetail.getIsFavor()) ? 2131099874 : 2131099873);

        // On the logged-in user's own profile both favor and chat are hidden; on other profiles
        // favor is shown and chat follows the CHAT_EXTRA flag.
        if (TextUtils.equals(userDetail.getId(), UserSession.Holder.INSTANCE.getLoginInfo().getId())) {
            favorButton.setVisibility(View.GONE);
            chatButton.setVisibility(View.GONE);
        } else {
            favorButton.setVisibility(View.VISIBLE);

            if (showChatButton) {
                chatButton.setVisibility(View.VISIBLE);
            } else {
                chatButton.setVisibility(View.GONE);
            }
        }

        // Real-name name, identity number and pass time are shown only when isRealName is true;
        // otherwise the whole block is hidden.
        if (userDetail.isRealName()) {
            realNameLayout.setVisibility(View.VISIBLE);
            realNameText.setText(userDetail.getRealname());
            identityNoText.setText(userDetail.getIdentityNo());
            realNamePassTimeText.setText(userDetail.getRealname_pass_time());
        } else {
            realNameLayout.setVisibility(View.GONE);
        }

        if (certBadgeOne != null) {
            // Each certificate type has its own badge, with a verified and an unverified icon
            for (CertInfo certInfo : userDetail.getCertInfos()) {
                // Unknown types are ignored, and a later entry of the same type replaces both the
                // stored CertInfo and its badge icon.
                switch (certInfo.getCertType()) {
                    case "1": {
                        certInfoOne = certInfo;
                        certBadgeFour.setCompoundDrawablesWithIntrinsicBounds(0, certInfo.isVerified() ? 2131099876 : 2131099875, 0, 0);
                        break;
                    }

                    case "2": {
                        certInfoTwo = certInfo;
                        certBadgeOne.setCompoundDrawablesWithIntrinsicBounds(0, certInfo.isVerified() ? 2131099871 : 2131099870, 0, 0);
                        break;
                    }

                    case "3":{
                        certInfoThree = certInfo;
                        certBadgeTwo.setCompoundDrawablesWithIntrinsicBounds(0, certInfo.isVerified() ? 2131099867 : 2131099866, 0, 0);
                        break;
                    }

                    case "4": {
                        certInfoFour = certInfo;
                        certBadgeThree.setCompoundDrawablesWithIntrinsicBounds(0, certInfo.isVerified() ? 2131099869 : 2131099868, 0, 0);
                        break;
                    }
                }
            }
        }

        // Builds a four-line summary, for example "ID: 1001", "年龄: 28岁", "星座: A", "身高: 170CM".
        StringBuilder briefInfo = new StringBuilder("ID: ");
        briefInfo.append(userDetail.getUserIdentity())
                .append("\n年龄: ")
                .append(userDetail.getAge())
                .append("岁")
                .append("\n星座: ")
                .append(userDetail.getConstellation())
                .append("\n身高: ")
                .append(userDetail.getHeight())
                .append("CM");
        summaryText.setText(briefInfo.toString());

        // A null or empty tag list yields a single placeholder tab instead of an empty tab row.
        ArrayList<String> loveStdTags = userDetail.getLoveStdTags();
        if (loveStdTags != null && loveStdTags.size() > 0) {
            tabLayout.addTabs(this, loveStdTags);
        } else {
            tabLayout.addTabs(this, Collections.singletonList("暂无信息"));
        }

        // A null or empty memo shows a fixed placeholder text.
        memoText.setText(TextUtils.isEmpty(userDetail.getMemo()) ? "暂无介绍" : userDetail.getMemo());
        // EllipsisVisibilityTask, given this activity, runs about 100 ms later on this thread's
        // looper, after the memo text has been set.
        new Handler().postDelayed(new EllipsisVisibilityTask(this), 100);

        // Each URL goes into the first slot that is still GONE, so at most three photos show, in
        // album order. With five URLs, slots one to three get URLs one to three and the rest are
        // skipped, and on a repeated call filled slots stay as they are. The URL is kept as the
        // view's tag for openPhotoViewer.
        for (String photoUrl : userDetail.getAlbums()) {
            SimpleDraweeView photoView = null;
            if (albumPhotoOne.getVisibility() == View.GONE) {
                photoView = albumPhotoOne;
            } else if (albumPhotoTwo.getVisibility() == View.GONE) {
                photoView = albumPhotoTwo;
            } else if (albumPhotoThree.getVisibility() == View.GONE) {
                photoView = albumPhotoThree;
            }

            if (photoView != null) {
                photoView.setTag(photoUrl);
                AppUtils.loadThumbnail(photoView, photoUrl, 210);
                photoView.setVisibility(View.VISIBLE);
            }
        }
        // Only the first attachment of the latest news is shown as its image; with no attachments
        // the image keeps its current visibility.
        if (userDetail.getNews().getAttachments() != null && userDetail.getNews().getAttachments().size() > 0){
            AppUtils.loadThumbnail(newsImage, (String) userDetail.getNews().getAttachments().get(0), 164);
            newsImage.setVisibility(View.VISIBLE);
        }

        // The entry label is a string resource followed by the news count in parentheses, for
        // example "(12)".
        newsEntryText.setText(getResources().getString(2131427563)+"("+userDetail.getNewsCount()+")");
        newsContentText.setText(userDetail.getNews().getContent());
    }

    @Override
    public void onClick(View view) {
        // Ids are compared in this chain and the first match wins.
        int id = view.getId();
        if (id == backButton.getId() || id == backButtonAlt.getId()) {
            finish();

        } else if (id == moreButton.getId() || id == moreButtonAlt.getId()) {
            // The primary and secondary listeners each receive this activity.
            if (moreDialog == null) {
                moreDialog = new ConfirmDialog();
                moreDialog.primaryText = getResources().getString(2131427370);
                moreDialog.secondaryText = getResources().getString(2131427367);
                moreDialog.primaryListener = new PersonDetailErrorClickListener(this);
                moreDialog.secondaryListener = new PersonDetailActionClickListener(this);
            }

            // A dialog already on screen is dismissed first, so showDialog always starts from a
            // closed dialog.
            Dialog dialog = moreDialog.getDialog();
            if (dialog != null && dialog.isShowing()) {
                moreDialog.dismissIfAlive();
            }

            moreDialog.showDialog(getSupportFragmentManager(), "more_btn_dialog");

        } else if (id == favorButton.getId()) {
            // The button background is not changed here; onEvent updates it when a matching favor
            // event arrives.
            AppUtils.favorUser((TextView) null, userId);

        } else if (id == chatButton.getId()) {
            ConversationActivity.startFromUser(this, userDetail);

        } else if (id == certBadgeOne.getId()) {
            // Badge-to-certificate lookup mirrors the mapping in bindUserDetail, so each badge
            // opens the certificate whose icon it shows.
            CertDetailDialog.show(getSupportFragmentManager(), certInfoTwo);

        } else if (id == certBadgeTwo.getId()) {
            CertDetailDialog.show(getSupportFragmentManager(), certInfoThree);

        } else if (id == certBadgeThree.getId()) {
            CertDetailDialog.show(getSupportFragmentManager(), certInfoFour);

        } else if (id == certBadgeFour.getId()) {
            CertDetailDialog.show(getSupportFragmentManager(), certInfoOne);

        } else if (id == editBaseInfoButton.getId()) {
            Intent intent = new Intent(this, EditBaseInfoActivity.class);
            intent.putExtra(EditBaseInfoActivity.uidExtraKey, userId);
            startActivity(intent);

        } else if (id == memoExpandButton.getId()) {
            try {
                // A last line with ellipsized characters means the memo is collapsed, so it
                // expands to unlimited lines and the label switches; otherwise it collapses back
                // to two lines and the label switches back.
                if (memoText.getLayout().getEllipsisCount(memoText.getLineCount() - 1) > 0) {
                    memoText.setMaxLines(Integer.MAX_VALUE);
                    memoExpandButton.setText(2131427403);

                } else {
                    memoText.setMaxLines(2);
                    memoExpandButton.setText(2131427438);
                }

            } catch (NullPointerException e) {
                // the memo text has not been laid out yet
            }

        } else if (id == albumEntry.getId()) {
            // The album screen needs the nickname, which exists only after a detail has been
            // bound.
            if (userDetail == null) {
                return;
            }
            Intent intent = new Intent(this, AlbumActivity.class);
            intent.putExtra(AlbumActivity.userNameExtraKey, userDetail.getNickname());
            intent.putExtra(AlbumActivity.uidExtraKey, userId);
            startActivity(intent);

        } else if (id == newsEntryText.getId()) {
            // The news screen needs the nickname, which exists only after a detail has been bound.
            if (userDetail == null) {
                return;
            }
            Intent intent = new Intent(this, HisNewsActivity.class);
            intent.putExtra(HisNewsActivity.nickNameExtraKey, userDetail.getNickname());
            intent.putExtra(HisNewsActivity.uidExtraKey, userId);
            startActivity(intent);

        } else if (id == albumPhotoOne.getId() || id == albumPhotoTwo.getId() || id == albumPhotoThree.getId()) {
            // The tapped slot's tag holds the URL that bindUserDetail stored for it.
            ImageView photoView = id == albumPhotoOne.getId() ? albumPhotoOne : id == albumPhotoTwo.getId() ? albumPhotoTwo : albumPhotoThree;
            openPhotoViewer((String) photoView.getTag());
        }
    }

    /**
     * Collects the URLs of the visible album slots in slot order and passes the tapped URL
     * separately; with two photos a and b, tapping b sends the list [a, b] with b as the clicked
     * URI.
     */
    public final void openPhotoViewer(String targetUrl) {
        ArrayList<CharSequence> urls = new ArrayList<>();
        if (albumPhotoOne.getVisibility() == View.VISIBLE) {
            urls.add((String) albumPhotoOne.getTag());
        }

        if (albumPhotoTwo.getVisibility() == View.VISIBLE) {
            urls.add((String) albumPhotoTwo.getTag());
        }

        if (albumPhotoThree.getVisibility() == View.VISIBLE) {
            urls.add((String) albumPhotoThree.getTag());
        }

        Intent intent = new Intent(this, PhotoActivity.class);
        intent.putCharSequenceArrayListExtra(PhotoActivity.URI_LIST_KEY, urls);
        intent.putExtra(PhotoActivity.CLICK_URI_KEY, targetUrl);
        startActivity(intent);
    }

    @Override
    public void onEvent(int eventId, Object... args) {
        // A null favorButton means the views were never bound, so events are ignored.
        if (favorButton == null) {
            return;
        }

        // Handles only this event id, with at least two arguments where the first equals this
        // profile's user id and the second carries the FavorInfo.
        if (eventId == 2131165195 && args != null && args.length >= 2 && TextUtils.equals((String) args[0], userId)) {
            FavorInfo favorInfo = (FavorInfo) args[1];
            favorButton.setBackgroundResource(favorInfo.isFavor() ? 2131099874 : 2131099873);
        }
    }

    @Override
    public void onDestroy() {
        // Unregisters with the same id used in onCreate.
        EventBus.getInstance().unregister(this, 2131165195);
        super.onDestroy();
    }

    /**
     * These static accessors forward directly to fields or methods of the given activity and add
     * no logic of their own.
     */
    public static void bindUserDetailOf(PersonDetailActivity activity, UserDetail userDetail) {
        activity.bindUserDetail(userDetail);
    }

    public static String getUserId(PersonDetailActivity activity) {
        return activity.userId;
    }

    public static ConfirmDialog getMoreDialog(PersonDetailActivity activity) {
        return activity.moreDialog;
    }

    public static void setMoreDialog(PersonDetailActivity activity, ConfirmDialog dialog) {
        activity.moreDialog = dialog;
    }

    public static TextView getMemoExpandButton(PersonDetailActivity activity) {
        return activity.memoExpandButton;
    }

    public static TextView getSummaryText(PersonDetailActivity activity) {
        return activity.summaryText;
    }

    public static float getActionBarY(PersonDetailActivity activity) {
        return activity.actionBarY;
    }

    public static void setActionBarY(PersonDetailActivity activity, float actionBarY) {
        activity.actionBarY = actionBarY;
    }

    public static float getHeaderHeight(PersonDetailActivity activity) {
        return activity.headerHeight;
    }

    public static void setHeaderHeight(PersonDetailActivity activity, float headerHeight) {
        activity.headerHeight = headerHeight;
    }

    public static LinearLayout getActionBar(PersonDetailActivity activity) {
        return activity.actionBar;
    }

    public static ViewGroup getHeaderLayout(PersonDetailActivity activity) {
        return activity.headerLayout;
    }

    /**
     * Both this method and applyWindowModeAlt call setStatusBarStyle with the given mode; onCreate
     * itself starts with mode 1.
     */
    public static void applyWindowMode(PersonDetailActivity activity, int mode) {
        activity.setStatusBarStyle(mode);
    }

    public static void applyWindowModeAlt(PersonDetailActivity activity, int mode) {
        activity.setStatusBarStyle(mode);
    }
}
