/*
 * Shows the signed-in user's profile hub: avatar, nickname, relation counts, VIP and certification
 * rows, and links to other screens. onCreate binds the views, sets their labels and registers for
 * one event ID, which onDestroy unregisters. Each onStart posts a MyCenterRefreshRunnable after
 * 100 ms, and reloadData asks AppUtils.fetchMyInfo for fresh data. When that event fires, onEvent
 * copies the session's LoginInfo into the views. onClick turns each tap into an Intent for another
 * activity.
 */
package com.velbevo.marryme.usercenter;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.velbevo.marryme.R;
import com.velbevo.marryme.base.MeetuBaseActivity;
import com.velbevo.marryme.circle.hisnews.HisNewsActivity;
import com.velbevo.marryme.login.LoginInputPhoneNumActivity;
import com.velbevo.marryme.login.bean.LoginInfo;
import com.velbevo.marryme.usercenter.certification.MyCertActivity;
import com.velbevo.marryme.usercenter.widget.ArrowBtnView;
import com.velbevo.marryme.usercenter.widget.RelationBtnView;

import app.util.AppUtils;
import app.chat.media.UserSession;
import app.usercenter.listener.MyCenterRefreshRunnable;
import app.common.util.event.EventBus;

public class MyCenterActivity extends MeetuBaseActivity implements View.OnClickListener, EventBus.EventListener {

    public ImageView backBtn;
    public SimpleDraweeView avatarView;
    public TextView nicknameView;
    public TextView editInfoText;
    public RelationBtnView fansBtn;
    public RelationBtnView favorBtn;
    public RelationBtnView viewBtn;
    public ArrowBtnView vipBtn;
    public ArrowBtnView certBtn;
    public ArrowBtnView newsBtn;
    public ArrowBtnView feedbackBtn;
    public ArrowBtnView settingBtn;

    @Override
    public void onEvent(int eventID, Object ... params) {
        // nicknameView is null until onCreate binds it, so events arriving earlier are ignored.
        if (this.nicknameView == null) return;
        if (eventID == 2131165201) {
            // The data comes from the session rather than the event params. When there is no login
            // info, the views keep what they show.
            LoginInfo info = UserSession.Holder.INSTANCE.getLoginInfo();
            if (info != null) {
                if (this.avatarView == null) return;
                AppUtils.loadThumbnail(this.avatarView, info.getAvatar(), 140);
                this.nicknameView.setText(info.getNickname());
                this.fansBtn.setNum(String.valueOf(info.getFanNum()));
                this.favorBtn.setNum(String.valueOf(info.getFavorNum()));
                this.viewBtn.setNum(String.valueOf(info.getViewNum()));
                // "1".equals is false for null or any other value, so only an exact "1" clears the
                // subtitle. Every other value shows the apply-for-VIP hint.
                this.vipBtn.setSubtitle("1".equals(info.getIsVip()) ? "" : this.getResources().getString(R.string.pref_usercenter_apply_vip_hint));
                // A value of -1 is passed when there is no uncertified item to flag.
                this.certBtn.setTipIcon(info.has_uncert()?R.drawable.red_dot:-1);
            }
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent = null;
        String key = null;
        String value = null;
        Resources resources = null;
        int id = v.getId();
        if (id == backBtn.getId()) {
            finish();
        } else {
            // Avatar and nickname taps share the login check further down. Every other id goes
            // through this chain of comparisons.
            if (id != this.avatarView.getId() && id != this.nicknameView.getId()) {
                if (id == this.editInfoText.getId()) {
                    intent = new Intent(this, EditInfoActivity.class);
                } else if (id == this.favorBtn.getId()) {
                    intent = new Intent(this, RelationListActivity.class);
                    // The relation list type is 2 for favor, 1 for fans and 3 for views, each sent
                    // with its matching title string.
                    intent.putExtra(RelationListActivity.TYPE_EXTRA, 2);
                    key = RelationListActivity.TITLE_EXTRA;
                    resources = this.getResources();
                    value = resources.getString(R.string.pref_usercenter_relation_favor_title);
                    intent.putExtra(key, value);
                } else if (id == this.fansBtn.getId()) {
                    intent = new Intent(this, RelationListActivity.class);
                    intent.putExtra(RelationListActivity.TYPE_EXTRA, 1);
                    key = RelationListActivity.TITLE_EXTRA;
                    resources = this.getResources();
                    value = resources.getString(R.string.pref_usercenter_relation_fans_title);
                    intent.putExtra(key, value);
                } else if (id == this.viewBtn.getId()) {
                    intent = new Intent(this, RelationListActivity.class);
                    intent.putExtra(RelationListActivity.TYPE_EXTRA, 3);
                    key = RelationListActivity.TITLE_EXTRA;
                    resources = this.getResources();
                    value = resources.getString(R.string.pref_usercenter_relation_view_title);
                    intent.putExtra(key, value);
                } else if (id == this.newsBtn.getId()) {
                    intent = new Intent(this, HisNewsActivity.class);
                    key = HisNewsActivity.nickNameExtraKey;
                    // The nickname and user id are read from the session on each tap, not cached
                    // on this screen.
                    value = UserSession.Holder.INSTANCE.getLoginInfo().getNickname();
                    intent.putExtra(key, value);
                    key = HisNewsActivity.uidExtraKey;
                    value =UserSession.Holder.INSTANCE.getLoginInfo().getId();
                    intent.putExtra(key, value);
                } else if (id == this.certBtn.getId()) {
                    intent = new Intent(this, MyCertActivity.class);
                } else if (id == this.feedbackBtn.getId()) {
                    intent = new Intent(this, FeedBackActivity.class);
                } else if (id == this.settingBtn.getId()) {
                    intent = new Intent(this, SettingActivity.class);
                } else {
                    // Any unmatched id returns before startActivity, so no null intent is ever
                    // started.
                    return;
                }
            } else if (!UserSession.Holder.INSTANCE.isLoggedIn()) {
                intent = new Intent(this, LoginInputPhoneNumActivity.class);
            } else {
                intent = new Intent(this, EditBaseInfoActivity.class);
                key = EditBaseInfoActivity.uidExtraKey;
                value = UserSession.Holder.INSTANCE.getLoginInfo().getId();
                intent.putExtra(key, value);
            }
            this.startActivity(intent);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_center);
        setStatusBarStyle(2);
        this.backBtn = (ImageView) this.findViewById(R.id.back_btn);
        this.avatarView = (SimpleDraweeView) this.findViewById(R.id.avatar_view);
        this.nicknameView = (TextView) this.findViewById(R.id.nickname_view);
        this.editInfoText = (TextView) this.findViewById(R.id.edit_info_text);
        this.fansBtn = (RelationBtnView) this.findViewById(R.id.fans_btn);
        this.favorBtn = (RelationBtnView) this.findViewById(R.id.favor_btn);
        this.viewBtn = (RelationBtnView) this.findViewById(R.id.view_btn);
        this.vipBtn = (ArrowBtnView) this.findViewById(R.id.vip_btn);
        this.certBtn = (ArrowBtnView) this.findViewById(R.id.cert_btn);
        this.newsBtn = (ArrowBtnView) this.findViewById(R.id.my_news_btn);
        this.feedbackBtn = (ArrowBtnView) this.findViewById(R.id.feedback_btn);
        this.settingBtn = (ArrowBtnView) this.findViewById(R.id.setting_btn);
        this.backBtn.setOnClickListener(this);
        this.avatarView.setOnClickListener(this);
        this.nicknameView.setOnClickListener(this);
        this.editInfoText.setOnClickListener(this);
        this.fansBtn.setOnClickListener(this);
        this.favorBtn.setOnClickListener(this);
        this.viewBtn.setOnClickListener(this);
        this.newsBtn.setOnClickListener(this);
        this.certBtn.setOnClickListener(this);
        this.feedbackBtn.setOnClickListener(this);
        this.settingBtn.setOnClickListener(this);
        this.fansBtn.setRelationName(this.getResources().getString(R.string.pref_usercenter_relation_fans_title));
        this.favorBtn.setRelationName(this.getResources().getString(R.string.pref_usercenter_relation_favor_title));
        this.viewBtn.setRelationName(this.getResources().getString(R.string.pref_usercenter_relation_view_title));
        this.vipBtn.setTitleWithIcon(2131099852, this.getResources().getString(R.string.pref_usercenter_apply_vip_title));
        this.certBtn.setTitleWithIcon(2131099832, this.getResources().getString(R.string.pref_usercenter_cert_title));
        this.newsBtn.setTitleWithIcon(2131099842, this.getResources().getString(R.string.pref_usercenter_news_title));
        this.feedbackBtn.setTitleWithIcon(2131099846, this.getResources().getString(R.string.pref_usercenter_feedback_title));
        this.settingBtn.setTitleWithIcon(2131099843, this.getResources().getString(R.string.pref_usercenter_setting_title));
        // This placeholder stays until the refresh event overwrites the nickname with LoginInfo
        // data.
        if (!UserSession.Holder.INSTANCE.isLoggedIn()) {
            this.nicknameView.setText(this.getResources().getString(R.string.dev_not_logged_in_alt));
        }
        // This must match the unregister call in onDestroy.
        EventBus.getInstance().register(this, 2131165201);
    }

    /**
     * A static entry point that takes the activity explicitly and forwards to reloadData.
     */
    public static void refresh(MyCenterActivity activity) {
        activity.reloadData();
    }

    @Override
    public void onDestroy() {
        EventBus.getInstance().unregister(this, 2131165201);
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
        // A Handler created with no arguments uses the current thread's Looper, which is the main
        // one in onStart. Each time the screen starts, another delayed refresh is posted.
        new Handler().postDelayed(new MyCenterRefreshRunnable(MyCenterActivity.this), 100L);
    }

    /**
     * Delegates entirely to AppUtils.fetchMyInfo; nothing on this screen is updated directly here.
     */
    public final void reloadData() {
        AppUtils.fetchMyInfo();
    }
}
