/*
 * Shows a pull-to-refresh vertical list of cover users fetched by ApiService.getCoverUsers, with
 * an action image whose clicks go to SplashToLoginClickListener. onCreate builds the views and an
 * empty UserAdapter, then enqueues the request with a SplashUserInfoCallback holding this
 * activity. It then shows AgreementDialog. The static getters return the frame and the adapter of
 * a given activity.
 */
package com.velbevo.marryme.login;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.facebook.drawee.view.SimpleDraweeView;
import com.velbevo.marryme.R;
import com.velbevo.marryme.base.MeetuBaseActivity;
import com.velbevo.marryme.login.bean.BaseUserInfo;

import app.callback.ApiService;
import api.RetrofitManager;
import app.chat.media.ActivityStack;
import app.dialog.AgreementDialog;
import app.login.listener.SplashRefreshHandler;
import app.login.listener.SplashToLoginClickListener;
import app.login.listener.SplashUserInfoCallback;
import app.util.AppUtils;

import java.util.ArrayList;

public class LoginSplashActivity extends MeetuBaseActivity {

    public PtrClassicFrameLayout ptrFrame;
    public RecyclerView recyclerView;
    public RecyclerView.LayoutManager layoutManager;
    public ImageView actionImage;

    public UserAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_splash);
        setStatusBarStyle(2);
        ptrFrame = findViewById(R.id.ptr_frame);
        // The pull header is an empty View with no content of its own, so nothing is drawn above
        // the list while pulling.
        ptrFrame.setHeaderView(new View(this));
        ptrFrame.setPtrHandler(new SplashRefreshHandler(this));
        recyclerView = findViewById(R.id.rv_users);
        actionImage = findViewById(R.id.iv_splash_action);
        actionImage.setOnClickListener(new SplashToLoginClickListener(this));
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        // The adapter starts with an empty list, so no rows appear until users is filled and the
        // adapter is notified.
        adapter = new UserAdapter();
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        //请求服务器数据
        //封面，头像，昵称，个人标签
        RetrofitManager.Holder.INSTANCE.create(ApiService.class)
                .getCoverUsers()
                .enqueue(new SplashUserInfoCallback(this));
        actionImage.setEnabled(true);
        // enqueue runs the request asynchronously, so the response can arrive while this dialog is
        // already open.
        AgreementDialog.show(this, getSupportFragmentManager());
    }

    /**
     * Static accessors take the activity as an argument and return its field directly.
     */
    public static PtrClassicFrameLayout getPtrFrame(LoginSplashActivity activity) {
        return activity.ptrFrame;
    }

    public static UserAdapter getAdapter(LoginSplashActivity activity) {
        return activity.adapter;
    }

    public class UserAdapter extends RecyclerView.Adapter {

        /**
         * This list is read by position in onBindViewHolder and sized in getItemCount. Any change
         * to it needs a matching adapter notification, or the list and the rows drift apart.
         */
        public ArrayList<BaseUserInfo> users;

        public UserAdapter() {
            this.users = new ArrayList<>();
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new UserViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.user_cover_list_item, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // The cast holds because onCreateViewHolder creates only UserViewHolder instances,
            // whatever the view type.
            UserViewHolder viewHolder = (UserViewHolder) holder;
            BaseUserInfo user = users.get(position);
            // Cover and avatar go through the same loader with different size arguments: 750 for
            // the cover and 82 for the avatar.
            AppUtils.loadThumbnail(viewHolder.coverView, user.getCover(), 750);
            AppUtils.loadThumbnail(viewHolder.avatarView, user.getAvatar(), 82);
            viewHolder.nicknameView.setText(user.getNickname());
            viewHolder.userTagView.setText(user.getUserTag());
        }

        @Override
        public int getItemCount() {
            return users.size();
        }
    }

    /**
     * Finds the four child views once when a row is inflated, so each rebind only sets their
     * content.
     */
    class UserViewHolder extends RecyclerView.ViewHolder {

        public SimpleDraweeView coverView, avatarView;
        public TextView nicknameView, userTagView;

        public UserViewHolder(@NonNull View itemView) {
            super(itemView);
            coverView = itemView.findViewById(R.id.iv_cover);
            avatarView = itemView.findViewById(R.id.iv_avatar);
            nicknameView = itemView.findViewById(R.id.tv_nickname);
            userTagView = itemView.findViewById(R.id.tv_user_tag_content);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed and handed to ActivityStack.finishAll, the same as on the phone number
        // screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            ActivityStack.finishAll();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
