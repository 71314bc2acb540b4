/*
 * Shows the logged-in user's profile page: an avatar, up to three album thumbnails and two tag
 * rows, with buttons that open separate editing screens. onCreate binds the views, sizes the photo
 * cells and registers six event ids on the shared EventBus, and onDestroy unregisters the same
 * six. A picked image arrives through onEvent and is shown at once. It is then passed to
 * ImageCompressLauncher with this activity's hashCode and a mode: 1 for the avatar, 3 for an album
 * photo. A later event carrying the same hash and mode finishes the avatar update or adds the
 * photo to the album. bindProfile draws a UserProfile into the views.
 */
package com.velbevo.marryme.usercenter;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.velbevo.marryme.R;
import com.velbevo.marryme.base.MeetuBaseActivity;
import com.velbevo.marryme.chat.imageviewer.uriviewer.PhotoActivity;
import com.velbevo.marryme.usercenter.widget.ProgressDraweeView;
import com.velbevo.marryme.usercenter.widget.TabLayout;

import app.callback.ApiService;
import app.callback.AvatarUpdateCallback;
import app.chat.media.UserSession;
import app.dialog.BaseDialogFragment;
import api.RetrofitManager;
import app.usercenter.listener.EditInfoCallback;
import app.usercenter.listener.EditInfoRunnable;
import app.user.bean.UserProfile;
import app.dialog2.ChoiceMediaDialog;
import app.dialog2.PhotoPickDialog;
import app.common.util.ImageCompressLauncher;
import app.common.util.ToastHelper;
import app.common.util.event.EventBus;
import app.util.AppUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

public class EditInfoActivity extends MeetuBaseActivity implements View.OnClickListener, EventBus.EventListener {
    public TextView loveStdButton;
    public TextView albumButton;
    public TextView baseInfoButton;
    public TextView backButton;
    public ProgressDraweeView avatarView;
    public SimpleDraweeView photoView1;
    public SimpleDraweeView photoView2;
    public SimpleDraweeView photoView3;
    public TextView addPhotoButton;
    public TabLayout infoTabLayout;
    public TabLayout introTabLayout;

    /**
     * Side length in pixels of each square photo cell. It is set in onCreate and also passed as
     * the thumbnail size in addPhoto.
     */
    public int photoSize;

    /**
     * Local paths of album photos picked on this screen whose upload-done event has not come back
     * yet. A path is added on pick and removed when an upload event with that source path arrives,
     * so while it waits it also blocks picking the same file again.
     */
    public ArrayList<String> photoPaths = new ArrayList<>();
    /**
     * Attach id from the last avatar upload event; it is the value sent to updateAvatar.
     */
    public String avatarPath;

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setContentView(R.layout.author_info);
        this.setStatusBarStyle(2);

        backButton = findViewById(R.id.back_btn);
        avatarView = findViewById(R.id.auth_info_avatarView);
        addPhotoButton = findViewById(R.id.auth_photo_addBtn);
        photoView1 = findViewById(R.id.auth_photo_img_1);
        photoView2 = findViewById(R.id.auth_photo_img_2);
        photoView3 = findViewById(R.id.auth_photo_img_3);

        introTabLayout = findViewById(R.id.auth_intro_tabLayout);
        infoTabLayout = findViewById(R.id.auth_info_tabLayout);

        albumButton = findViewById(R.id.auth_btn_inf);
        baseInfoButton = findViewById(R.id.auth_btn_pho);
        loveStdButton = findViewById(R.id.auth_btn_abt);

        addPhotoButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        avatarView.setOnClickListener(this);
        albumButton.setOnClickListener(this);
        baseInfoButton.setOnClickListener(this);
        loveStdButton.setOnClickListener(this);

        photoView1.setOnClickListener(this);
        photoView2.setOnClickListener(this);
        photoView3.setOnClickListener(this);

        // onEvent branches on these same ids, and each registration here is undone in onDestroy.
        EventBus.getInstance().register(this, 2131165216);
        EventBus.getInstance().register(this, 2131165228);

        EventBus.getInstance().register(this, R.id.br_cos_complete);
        EventBus.getInstance().register(this, R.id.br_cos_uploading);
        EventBus.getInstance().register(this, 2131165224);

        EventBus.getInstance().register(this, R.id.br_refresh_user_info);

        // The three cells share the screen width minus 60dp. For example, on a 1080px screen where
        // 60dp is 180px, each cell is 900 / 3 = 300px. The single params object gives every cell a
        // 10dp right margin.
        int w = AppUtils.getScreenWidth(this) - AppUtils.dpToPx(60.0F);
        photoSize = w / 3;
        LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(photoSize, photoSize);
        p.rightMargin = AppUtils.dpToPx(10.0F);
        addPhotoButton.setLayoutParams(p);
        photoView1.setLayoutParams(p);
        photoView2.setLayoutParams(p);
        photoView3.setLayoutParams(p);

        // The first profile load is left to EditInfoRunnable, posted 300ms after creation on this
        // thread's looper.
        new Handler().postDelayed(new EditInfoRunnable(this), 300L);
    }

    /**
     * Fetches the user overview asynchronously, with EditInfoCallback given this activity to
     * handle the response.
     */
    public final void requestUserInfo() {
        ApiService apiService = RetrofitManager.Holder.INSTANCE.create(ApiService.class);
        apiService.getUserOverview().enqueue(new EditInfoCallback(this));
    }

    /**
     * Back closes the screen. The navigation buttons start their own screens and return. Avatar
     * and add-photo clicks choose a dialog that is shown at the end, and thumbnails open the
     * viewer at their own uri.
     */
    @Override public void onClick(View v) {
        int id = v.getId();

        if(id == backButton.getId()) {
            finish();
            return;
        }

        BaseDialogFragment dialogFragment = null;
        String tag = null;
        if(id == avatarView.getId()) {
            // onEvent checks this hashCode as the owner before acting on a pick result, and mode 1
            // selects the avatar branch there.
            dialogFragment = new PhotoPickDialog(hashCode(), 1);

            tag = "ChoiceInputAvatarTypeDialog";
        } else if(id == albumButton.getId()) {
            Intent intent = new Intent(EditInfoActivity.this, AlbumActivity.class);
            intent.putExtra(AlbumActivity.uidExtraKey, UserSession.Holder.INSTANCE.getLoginInfo().getId());
            intent.putExtra(AlbumActivity.userNameExtraKey, UserSession.Holder.INSTANCE.getLoginInfo().getNickname());
            startActivity(intent);
            return;
        } else if(id == loveStdButton.getId()) {
            Intent intent = new Intent(EditInfoActivity.this, EditLoveStdActivity.class);
            startActivity(intent);
            return;
        } else if(id == baseInfoButton.getId()) {
            Intent intent = new Intent(EditInfoActivity.this, EditBaseInfoActivity.class);
            intent.putExtra(EditBaseInfoActivity.uidExtraKey, UserSession.Holder.INSTANCE.getLoginInfo().getId());
            startActivity(intent);
            return;
        } else if(id == addPhotoButton.getId()) {
            // Mode 3 matches the album-photo branch in onEvent.
            dialogFragment = new ChoiceMediaDialog(hashCode(), 3);
            tag = "ChoiceMediaDialog";
        } else if(id == photoView1.getId()) {
            openPhotoViewer((String)photoView1.getTag());
            return;
        } else if(id == photoView2.getId()) {
            openPhotoViewer((String)photoView2.getTag());
            return;
        } else if(id == photoView3.getId()) {
            openPhotoViewer((String)photoView3.getTag());
            return;
        }

        // Only the avatar and add-photo branches reach this point with a dialog; any other view id
        // falls through and does nothing.
        if(dialogFragment != null && tag != null) dialogFragment.showDialog(getSupportFragmentManager(), tag);
    }

    /**
     * Three branches compare an owner hash with this activity's hashCode, so two open copies of
     * this screen ignore each other's picks, uploads and avatar completions.
     */
    @Override public void onEvent(int type, Object... objs) {
        if(type == 2131165216) {
            if(objs == null || objs.length < 1) return;
            PhotoPickDialog.PickResult result = (PhotoPickDialog.PickResult)objs[0];

            if(result.ownerHash != hashCode()) return;

            String path = result.path;
            int mode = result.mode;
            // The avatar preview shows the local file right away under a progress overlay, before
            // compression and upload are done.
            if(mode == 1) {   //avatar
                avatarView.showProgress();
                avatarView.setImageUri(Uri.fromFile(new File(path)), 176);
                ImageCompressLauncher.compressAsync(hashCode(),
                        new File(path),
                        result.requestType == 1001,
                        ImageCompressLauncher.MAX_UNCOMPRESSED_BYTES, result.mode);
            } else if(mode == 3) {  //photo
                // A path still in photoPaths is a pending pick of the same file, so a toast
                // rejects it instead of filling a second slot.
                if(photoPaths.contains(path)) ToastHelper.showToast(this, "不能重复添加哦");
                else {
                    photoPaths.add(path);
                    String photoUri = Uri.fromFile(new File(path)).toString();
                    addPhoto(photoUri);

                    ImageCompressLauncher.compressAsync(hashCode(),
                            new File(path),
                            result.requestType == 1001,
                            ImageCompressLauncher.MAX_UNCOMPRESSED_BYTES, result.mode);
                }
                return;
            }


        } else if(type == 2131165228) {
            // Upload done (FileUploadCallback): [0] attach id, [1] source path, [2] mode, [3] owner hash.
            // Fewer than four entries are ignored.
            if(objs == null || objs.length < 4) return;

            int owner = (int)objs[3];
            if(owner != hashCode()) return;

            int mode = (int)objs[2];
            if(mode == 1) {
                // The uploaded file's attach id is the one sent to the avatar update.
                avatarPath = (String)objs[0];

                ApiService api = RetrofitManager.Holder.INSTANCE.create(ApiService.class);
                api.updateAvatar(avatarPath).enqueue(new AvatarUpdateCallback());
            } else if(mode == 3) {
                String uri = (String)objs[0];
                String photoPath = (String)objs[1];

                // Only paths picked here and still pending are added to the album. Removing the
                // path makes a repeated event for it do nothing.
                if(photoPaths.contains(photoPath)) {
                    AppUtils.addAlbumPhoto(uri);

                    photoPaths.remove(photoPath);
                }

                return;
            }

        } else if(type == R.id.br_cos_complete) {
            // Here objs[0] is the mode and objs[1] the owner hash, the reverse of the upload-done
            // layout. Only avatar completions for this instance clear the progress overlay.
            if(objs == null || objs.length < 2) return;

            int mode = (int)objs[0];
            int owner = (int)objs[1];
            if(mode != 1) return;

            if(owner != hashCode()) return;

            avatarView.hideProgress();

        } else if(type == R.id.br_cos_uploading || type == 2131165224) {
            // These events clear the avatar progress without checking mode or owner.
            avatarView.hideProgress();

        } else if(type == R.id.br_refresh_user_info) {
            // showLoadingView here is matched by the hideLoadingView calls in reloadProfile and
            // onProfileChanged.
            showLoadingView();
            requestUserInfo();
        }
    }

    /**
     * Static wrappers that forward to instance methods, for callers holding an EditInfoActivity
     * reference. reloadProfile and onProfileChanged both only hide the loading view.
     */
    public static void showLoading(EditInfoActivity editInfoActivity) {
        editInfoActivity.showLoadingView();
    }

    public static void fetchUserInfo(EditInfoActivity editInfoActivity) {
        editInfoActivity.requestUserInfo();
    }

    public static void reloadProfile(EditInfoActivity editInfoActivity) {
        editInfoActivity.hideLoadingView();
    }

    public static void onProfileChanged(EditInfoActivity editInfoActivity) {
        editInfoActivity.hideLoadingView();
    }

    /**
     * Returns early if the views are not bound yet (backButton is assigned in onCreate) or if
     * profile is null. Album uris fill free slots through addPhoto, so entries beyond the free
     * slots are not shown. An empty or missing album still refreshes the add button. An empty tag
     * list gets a single placeholder tab.
     */
    public static void bindProfile(EditInfoActivity activity, UserProfile profile) {
        if(activity.backButton == null) return;
        if(profile == null) return;

        activity.avatarView.setImageUri(profile.getAvatar(), 176);

        ArrayList<String> list = profile.getAlbums();
        if(list != null && list.size() > 0) {
            for(String photoUri : list) activity.addPhoto(photoUri);
        } else activity.updateAddButton();

        if(profile.getUserProfileTags() != null && profile.getUserProfileTags().size() > 0) {
            activity.infoTabLayout.addTabs(activity, profile.getUserProfileTags());
        } else activity.infoTabLayout.addTabs(activity, Collections.singletonList("暂无信息"));

        if(profile.getLoveStdTags() != null && profile.getLoveStdTags().size() > 0) {
            activity.introTabLayout.addTabs(activity, profile.getLoveStdTags());
        } else activity.introTabLayout.addTabs(activity, Collections.singletonList("暂无信息"));
    }

    /**
     * Puts uri in the first GONE slot, checking 1, then 2, then 3, and stores it as the view tag
     * so clicks and the viewer can read it back. When no slot is free the uri is dropped, but the
     * add button is still refreshed.
     */
    public final void addPhoto(String uri) {
        SimpleDraweeView photoView = null;
        if(photoView1.getVisibility() == View.GONE) photoView = photoView1;
        else if(photoView2.getVisibility() == View.GONE) photoView = photoView2;
        else if(photoView3.getVisibility() == View.GONE) photoView = photoView3;

        if(photoView != null) {
            photoView.setTag(uri);
            AppUtils.loadThumbnail(photoView, uri, photoSize);
            photoView.setVisibility(View.VISIBLE);
        }

        updateAddButton();
    }

    /**
     * The list is built from the visible slots in slot order, so the viewer's image order follows
     * the slots.
     */
    public final void openPhotoViewer(String clickUri) {
        //这里只要把照片url传过去  不用传回调

        //声明一个数组，用来存储所有图片Uri
        ArrayList<CharSequence> imageList = new ArrayList<>();

        //把文件的Uri取出来，放到数组中
        if(photoView1.getVisibility() == View.VISIBLE)
            imageList.add((String)photoView1.getTag());
        if(photoView2.getVisibility() == View.VISIBLE)
            imageList.add((String)photoView2.getTag());
        if(photoView3.getVisibility() == View.VISIBLE)
            imageList.add((String)photoView3.getTag());

        //然后创建Intent，把Uri列表和点击Uri传进去
        Intent intent = new Intent(EditInfoActivity.this, PhotoActivity.class);
        intent.putCharSequenceArrayListExtra(PhotoActivity.URI_LIST_KEY, imageList);
        intent.putExtra(PhotoActivity.CLICK_URI_KEY, clickUri);

        //启动图片预览Activity
        startActivity(intent);
    }

    /**
     * Removes the six registrations made in onCreate before the activity is torn down.
     */
    @Override public void onDestroy() {
        EventBus.getInstance().unregister(this, 2131165216);
        EventBus.getInstance().unregister(this, 2131165228);

        EventBus.getInstance().unregister(this, R.id.br_cos_complete);
        EventBus.getInstance().unregister(this, R.id.br_cos_uploading);
        EventBus.getInstance().unregister(this, 2131165224);

        EventBus.getInstance().unregister(this, R.id.br_refresh_user_info);
        super.onDestroy();
    }

    /**
     * The add button stays visible while any of the three slots is GONE and hides once all three
     * are in use.
     */
    public final void updateAddButton() {
        addPhotoButton.setVisibility(photoView1.getVisibility() == View.GONE
                || photoView2.getVisibility() == View.GONE
                || photoView3.getVisibility() == View.GONE ? View.VISIBLE : View.GONE);
    }
}
