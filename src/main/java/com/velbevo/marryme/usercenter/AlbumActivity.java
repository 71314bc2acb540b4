/*
 * Shows a user's album as a three-column grid with pull-to-refresh and load-more. It fetches 21
 * photos per page for the uid from the intent, and appends each loaded page to mediaList, which
 * the adapter reads directly. When the album belongs to the logged-in user, a text tile with id
 * "-1" and text "+" sits at index 0. onEvent handles two event-bus codes: a pick result addressed
 * to this activity starts image compression, and a result carrying a remote url and local path
 * inserts the photo at index 1. The static accessors let the listener and callback classes reach
 * this state and drive loading, deletion and the loading view.
 */
package com.velbevo.marryme.usercenter;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.facebook.drawee.view.SimpleDraweeView;
import com.velbevo.marryme.R;
import com.velbevo.marryme.base.BaseActionBarActivity;

import app.callback.ApiService;
import app.chat.media.UserSession;
import app.dialog.ConfirmDialog;
import api.RetrofitManager;
import app.usercenter.listener.AlbumListCallback;
import app.usercenter.listener.AlbumLoadMoreListener;
import app.usercenter.listener.AlbumMediaDialogListener;
import app.usercenter.listener.AlbumRefreshHandler;
import app.usercenter.listener.AlbumDeleteCallback;
import app.usercenter.listener.PhotoLongClickListener;
import app.usercenter.listener.PhotoOpenListener;
import app.user.bean.UserPage;
import app.dialog2.PhotoPickDialog.PickResult;
import app.common.util.ImageCompressLauncher;
import app.common.util.ToastHelper;
import app.common.util.event.EventBus;
import app.util.AppUtils;
import com.chanven.lib.cptr.loadmore.DefaultLoadMoreViewFooter;
import com.chanven.lib.cptr.recyclerview.RecyclerAdapterWithHF;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

public class AlbumActivity extends BaseActionBarActivity implements EventBus.EventListener {

    /**
     * Intent extra keys under which the caller passes the album owner's uid and display name.
     */
    public static String                     uidExtraKey        = "UID_EXTRA_TAG";
    public static String                     userNameExtraKey   = "USER_NAME_EXTRA_TAG";

    public GridLayoutManager                 layoutManager;
    public AlbumAdapter                      adapter;
    public PtrClassicFrameLayout             refreshLayout;
    public RecyclerView                      recyclerView;

    /**
     * Current page; nextPage pre-increments it and onPageLoaded overwrites it with the server's
     * current page.
     */
    public int                               page               = 1;
    /**
     * Backing list of the adapter; onPageLoaded only appends to it.
     */
    public ArrayList<UserPage.Photo>         mediaList          = new ArrayList<>();
    public String                            uid;
    /**
     * Local paths picked but not yet matched by a completion event; the code uses them to reject
     * picking the same path twice.
     */
    public ArrayList<String>                 selectedPaths      = new ArrayList<>();

    /**
     * Declared as an inner class so it can read the activity's mediaList; fresh click listeners
     * are built for the holder and photo on every bind.
     */
    public class AlbumAdapter extends RecyclerView.Adapter<AlbumViewHolder> {
        @Override
        public AlbumViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new AlbumViewHolder(
                    LayoutInflater.from(parent.getContext()).inflate(R.layout.meetu_item_album_pic, parent, false));
        }

        @Override
        public int getItemCount() {
            return mediaList.size();
        }

        @Override
        public void onBindViewHolder(AlbumViewHolder holder, int position) {
            UserPage.Photo photo = mediaList.get(position);
            // Gives the holder its activity so the listeners created below can reach the activity
            // through the holder.
            holder.activity = AlbumActivity.this;
            holder.thumbView.setOnLongClickListener(new PhotoLongClickListener(holder, photo));
            holder.thumbView.setOnClickListener(new PhotoOpenListener(holder, photo));
            holder.labelView.setOnClickListener(new AlbumMediaDialogListener(holder));
            // the "-1" entry is the text tile, every other entry shows a picture
            if (TextUtils.equals(photo.getPhotoId(), "-1")) {
                holder.thumbView.setVisibility(View.GONE);
                holder.labelView.setVisibility(View.VISIBLE);
                holder.labelView.setText(photo.getAttachUrl());
            } else {
                holder.thumbView.setVisibility(View.VISIBLE);
                holder.labelView.setVisibility(View.GONE);
                AppUtils.loadThumbnail(holder.thumbView, photo.getAttachUrl(), 210);
            }
        }
    }

    public static class AlbumViewHolder extends RecyclerView.ViewHolder {
        public SimpleDraweeView thumbView;
        public TextView         labelView;
        public ConfirmDialog    deleteDialog;
        public AlbumActivity    activity;

        public AlbumViewHolder(View itemView) {
            super(itemView);
            thumbView = itemView.findViewById(R.id.sdv_meetu_album_thumb);
            labelView = itemView.findViewById(R.id.tv_meetu_album_item_posted_label);
        }

        public static ConfirmDialog getDeleteDialog(AlbumViewHolder holder) {
            return holder.deleteDialog;
        }

        /**
         * Returns the stored dialog, so a caller can assign and use it in a single expression.
         */
        public static ConfirmDialog setDeleteDialog(AlbumViewHolder holder, ConfirmDialog dialog) {
            holder.deleteDialog = dialog;
            return dialog;
        }
    }

    /**
     * A page size of 21 fills seven full rows of the three-column grid; AlbumListCallback receives
     * the response.
     */
    public final void loadPage(int page) {
        RetrofitManager.Holder.INSTANCE
                .create(ApiService.class)
                .getAlbums(page, 21, uid)
                .enqueue(new AlbumListCallback(this));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addLayoutResource(R.layout.meetu_activity_album);
        setTitleText(getIntent().getStringExtra(userNameExtraKey)
                + getResources().getString(R.string.meetu_usercenter_album_label));

        uid = getIntent().getStringExtra(uidExtraKey);

        refreshLayout = findViewById(R.id.ptr_meetu_album_swipe_refresh_layout);
        recyclerView = findViewById(R.id.rcv_ceetu_album_list);

        layoutManager = new GridLayoutManager(this, 3, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

        adapter = new AlbumAdapter();
        recyclerView.setAdapter(new RecyclerAdapterWithHF(adapter));

        refreshLayout.setHeaderView(new View(this));
        refreshLayout.setPtrHandler(new AlbumRefreshHandler(this));
        refreshLayout.setOnLoadMoreListener(new AlbumLoadMoreListener(this));
        refreshLayout.setFooterView(new DefaultLoadMoreViewFooter());
        refreshLayout.disableWhenHorizontalMove(true);
        refreshLayout.setLoadMoreEnable(true);

        // onEvent matches these same two codes, and onDestroy unregisters them.
        EventBus.getInstance().register(this, 2131165216);
        EventBus.getInstance().register(this, 2131165228);

        showLoadingView();
        // own album starts with a "+" tile
        if (TextUtils.equals(uid, UserSession.Holder.INSTANCE.getLoginInfo().getId())) {
            mediaList.add(0,
                    new UserPage.Photo()
                            .setPhotoId("-1")
                            .setAttachUrl("+"));
        }
        loadPage(1);
    }

    @Override
    public void onEvent(int eventCode, Object... args) {
        if (eventCode == 2131165216) {
            // The do/while(true) is only a jump block: each break falls through to the end of the
            // method, which has the same effect as return.
            do {
                if (args == null || args.length < 1) {
                    break;
                } else {
                    PickResult pickResult = (PickResult) args[0];
                    // The pick result carries the hash of the requester, so results meant for
                    // other screens are dropped.
                    if (pickResult.ownerHash != hashCode()) {
                        break;
                    } else {
                        String path = pickResult.path;
                        // A path already in selectedPaths is rejected with a toast and is not
                        // compressed again.
                        if (selectedPaths.contains(path)) {
                            ToastHelper.showToast(this, "不能重复添加哦");
                            break;
                        }
                        selectedPaths.add(path);
                        // The job is tagged with this activity's hashCode so the completion event
                        // can be matched on args[3]; the third argument is true only when
                        // requestType is 1001.
                        ImageCompressLauncher.compressAsync(
                                hashCode(),
                                new File(path),
                                pickResult.requestType == 1001,
                                ImageCompressLauncher.MAX_UNCOMPRESSED_BYTES,
                                pickResult.mode);
                        return;
                    }
                }
            } while (true);
        } else if (eventCode == 2131165228) {
            do {
                // Expects a remote url, a local path, a status value and the owner hash, in that
                // order.
                if (args == null || args.length < 4) {
                    break;
                } else if ((int) args[3] != hashCode()) {
                    break;
                } else {
                    // Only status 3 inserts a photo; any other value returns without changes.
                    if ((int) args[2] == 3) {
                        String remoteUrl = (String) args[0];
                        String localPath = (String) args[1];
                        mediaList.add(1,
                                new UserPage.Photo()
                                        .setPhotoId(remoteUrl)
                                        .setAttachUrl(Uri.fromFile(new File(localPath)).toString()));
                        adapter.notifyItemRangeInserted(1, 1);
                        // Only a path still in selectedPaths is registered through
                        // AppUtils.addAlbumPhoto and then removed, so the same file can be picked
                        // again later.
                        if (selectedPaths.contains(localPath)) {
                            AppUtils.addAlbumPhoto(remoteUrl);
                            selectedPaths.remove(localPath);
                            break;
                        }
                    }
                    return;
                }
            } while (true);
        }
    }

    /**
     * Pre-increment: when page is 1 it becomes 2 and 2 is returned.
     */
    public static int nextPage(AlbumActivity activity) {
        return ++activity.page;
    }

    public static void loadPageOf(AlbumActivity activity, int page) {
        activity.loadPage(page);
    }

    public static PtrClassicFrameLayout getRefreshLayout(AlbumActivity activity) {
        return activity.refreshLayout;
    }

    public static void applyPage(AlbumActivity activity, UserPage userPage) {
        activity.onPageLoaded(userPage);
    }

    public static AlbumAdapter getAdapter(AlbumActivity activity) {
        return activity.adapter;
    }

    /**
     * This hook and the three below it all only hide the loading view.
     */
    public static void onRefreshComplete(AlbumActivity activity) {
        activity.hideLoadingView();
    }

    public static void onLoadMoreComplete(AlbumActivity activity) {
        activity.hideLoadingView();
    }

    public static void onLoadFailed(AlbumActivity activity) {
        activity.hideLoadingView();
    }

    public static void onReloadComplete(AlbumActivity activity) {
        activity.hideLoadingView();
    }

    public static ArrayList<UserPage.Photo> getMediaList(AlbumActivity activity) {
        return activity.mediaList;
    }

    /**
     * Shows the loading view, then sends a one-element id list for deletion; AlbumDeleteCallback
     * handles the response.
     */
    public static void deletePhoto(AlbumActivity activity, String photoId) {
        activity.showLoadingView();
        RetrofitManager.Holder.INSTANCE
                .create(ApiService.class)
                .deleteAlbums(Collections.singletonList(photoId))
                .enqueue(new AlbumDeleteCallback(activity));
    }

    public static String getUid(AlbumActivity activity) {
        return activity.uid;
    }

    // Urls of the visible pictures, without the "+" tile.
    public static ArrayList collectPaths(AlbumActivity activity) {
        // Returns null rather than an empty list when the album has no entries.
        if (activity.mediaList.size() <= 0) {
            return null;
        } else {
            // Only the positions currently on screen are collected, and they index mediaList
            // directly.
            int firstPos = activity.layoutManager.findFirstVisibleItemPosition();
            int lastPos = activity.layoutManager.findLastVisibleItemPosition();
            ArrayList previews = new ArrayList<>();
            for (int index = firstPos; index <= lastPos; ++index) {
                // An entry is skipped only when its url is "+" and its id is "-1" at the same
                // time.
                if (!TextUtils.equals("+", activity.mediaList.get(index).getAttachUrl())
                        || !TextUtils.equals("-1", activity.mediaList.get(index).getPhotoId())) {
                    previews.add(activity.mediaList.get(index).getAttachUrl());
                }
            }
            return previews;
        }
    }

    public final void onPageLoaded(UserPage userPage) {
        // Drops the page when the views aren't set up yet.
        if (userPage == null || adapter == null || recyclerView == null) {
            return;
        } else {
            page = userPage.getCurrPage();
            // For example, page 2 of 3 keeps load-more on, while page 3 of 3 turns it off.
            boolean hasMore = page < userPage.getTotalPage();
            refreshLayout.setLoadMoreEnable(hasMore);
            refreshLayout.loadMoreComplete(hasMore);
            mediaList.addAll(userPage.getList());
            // This checks the size after appending; in the user's own album the "+" tile keeps the
            // size above zero, so the error view never appears there.
            if (mediaList.size() <= 0) {
                showErrorView();
            } else {
                hideErrorView();
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onPrepare() {
        hideErrorView();
        showLoadingView();
        loadPage(1);
    }

    @Override
    public void onDestroy() {
        EventBus.getInstance().unregister(this, 2131165216);
        EventBus.getInstance().unregister(this, 2131165228);
        super.onDestroy();
    }
}
