/*
 * Shows one user's posts as a paged list, twenty per request, reusing the pull-to-refresh base
 * activity. initData reads the user id and nickname from the intent and builds the title; onCreate
 * adds a write button only when that user is the logged-in one. Paging works as in the news
 * message list: page 1 replaces the adapter contents, later pages are handed to the adapter to
 * append, and currentPage follows the page number the server returns. loadPosts only enqueues the
 * request; HisNewsCallback holds the activity and reaches it through the static showPostPage,
 * hideLoading and stopLoading helpers.
 */
package com.velbevo.marryme.circle.hisnews;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velbevo.marryme.R;
import com.velbevo.marryme.base.MeetuBasePullRefreshActivity;

import app.callback.ApiService;
import app.chat.media.UserSession;
import api.RetrofitManager;
import app.circle.hisnews.HisNewsPostAdapter;
import app.circle.hisnews.HisNewsCallback;
import app.circle.hisnews.OpenHisNewTalkListener;
import app.homepage.model.Post;
import app.homepage.model.PostPage;
import com.chanven.lib.cptr.recyclerview.RecyclerAdapterWithHF;
import app.util.AppUtils;

import java.util.ArrayList;

public class HisNewsActivity extends MeetuBasePullRefreshActivity {
    /**
     * Intent extra keys a caller must fill with the user whose posts are listed and that user's
     * display name.
     */
    public static String uidExtraKey = "UID_EXTRA_TAG";
    public static String nickNameExtraKey = "NICK_NAME_TAG";
    public ImageView headerButton;
    public String userId;
    public String nickName;
    public LinearLayoutManager layoutManager;
    public RecyclerView.Adapter adapter;
    /**
     * Page most recently requested or applied; reset to 1 on a fresh load.
     */
    public int currentPage = 1;
    @Override
    public void onDataReady() {
        currentPage = 1;
        showLoadingView();
        loadPosts(currentPage);
    }

    @Override
    public void onPullStart() {
        // Pre-increment: with page 1 showing, this requests page 2.
        loadPosts(++currentPage);
    }

    @Override
    public boolean useCustomHeader() {
        return true;
    }

    @Override
    public boolean hasLoadMore() {
        return true;
    }

    @Override
    public void setupRecyclerView(RecyclerView recyclerView) {
        adapter = new HisNewsPostAdapter();
        layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(new RecyclerAdapterWithHF(adapter));
    }

    @Override
    public void onPrepare() {
        hideErrorView();
        showLoadingView();
        loadPosts(1);
    }

    public final void loadPosts(int page) {
        // Twenty posts per page for the user in userId; userId is null if the extra was missing.
        RetrofitManager.Holder.INSTANCE.create(ApiService.class).getNewsList(page, 20, userId).enqueue(new HisNewsCallback(this));
    }

    public final void applyPostPage(PostPage page) {
        if (page == null || adapter == null || recyclerView == null) {
            return;
        }
        ArrayList<Post> items = page.getPosts();
        // The server's page number replaces the local counter and chooses between replace and
        // append.
        currentPage = page.getCurrPage();

        if (currentPage == 1) {
            HisNewsPostAdapter _adapter = (HisNewsPostAdapter) this.adapter;
            _adapter.items.clear();
            if (items != null && items.size() > 0) {
                _adapter.items.addAll(items);
            }
            _adapter.notifyDataSetChanged();
            refreshComplete();
        } else {
            HisNewsPostAdapter _adapter = (HisNewsPostAdapter) this.adapter;
            // For later pages, appending and change notification are left to addItems.
            _adapter.addItems(items);
        }
        // Load-more is enabled only while currentPage is below the total; for example, page 2 of 2
        // turns it off.
        setLoadMoreEnabled(currentPage < page.getTotalPage());
        // An empty first page shows the error view as the empty state.
        if (currentPage == 1 && (items == null || items.size() <= 0)) {
            showErrorView();
        }
    }

    public static void hideLoading(HisNewsActivity activity) {
        activity.hideLoadingView();
    }

    public static void showPostPage(HisNewsActivity activity, PostPage page) {
        activity.applyPostPage(page);
    }

    public static void stopLoading(HisNewsActivity activity) {
        activity.hideLoadingView();
    }

    @Override
    public void initData() {
        userId = getIntent().getStringExtra(uidExtraKey);
        nickName = getIntent().getStringExtra(nickNameExtraKey);
        // The title's placeholder gets the i_use string when the listed user is the logged-in one,
        // and nickName otherwise.
        setTitleText(String.format(getResources().getString(R.string.circle_his_news), TextUtils.equals(userId, UserSession.Holder.INSTANCE.getLoginInfo().getId()) ? getResources().getString(R.string.i_use) : nickName));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // only the own news page gets the write button
        if (TextUtils.equals(userId, UserSession.Holder.INSTANCE.getLoginInfo().getId())) {
            headerButton = new ImageView(this);
            // A 23 by 23 dp icon, converted to pixels for the current screen density.
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(AppUtils.dpToPx(23.0F), AppUtils.dpToPx(23.0F));
            headerButton.setLayoutParams(lp);
            headerButton.setScaleType(ImageView.ScaleType.CENTER_CROP);
            headerButton.setImageResource(R.drawable.icon_write_talk);
            // The listener holds this activity to open the news message list.
            headerButton.setOnClickListener(new OpenHisNewTalkListener(this));
            addViewAt(0, headerButton);
        }
    }
}
