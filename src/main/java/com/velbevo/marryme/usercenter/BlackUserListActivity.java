/*
 * Lists blocked users in a vertical list, ten per page, on top of the pull-refresh base activity.
 * onPrepare and onDataReady restart at page 1, and onPullStart requests the next page.
 * BlackUserLoadCallback passes each response back through applyPage to onPageLoaded, which
 * replaces the adapter items for page 1 and appends them for later pages. The adapter's listener
 * is a BlackUserListCallback bound to this activity. An event-bus code registered in onViewCreated
 * and dropped in onReleaseResources triggers a fresh reload.
 */
package com.velbevo.marryme.usercenter;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velbevo.marryme.R;
import com.velbevo.marryme.base.MeetuBasePullRefreshActivity;
import com.velbevo.marryme.usercenter.bean.RelationUserInfo;

import app.callback.ApiService;
import app.dialog.ConfirmDialog;
import api.RetrofitManager;
import app.usercenter.listener.BlackUserListCallback;
import app.usercenter.listener.BlackUserLoadCallback;
import app.usercenter.adapter.BlackUserAdapter;
import app.user.bean.RelationPage;
import app.common.util.event.EventBus;
import com.chanven.lib.cptr.recyclerview.RecyclerAdapterWithHF;

import java.util.ArrayList;

public class BlackUserListActivity extends MeetuBasePullRefreshActivity implements EventBus.EventListener {

    public LinearLayoutManager                          layoutManager;
    /**
     * setupRecyclerView assigns a BlackUserAdapter here, and onPageLoaded casts the field back to
     * that type.
     */
    public RecyclerView.Adapter                         adapter;
    public ConfirmDialog removeDialog;
    public int                                          pageSize = 10;
    /**
     * Current page; onPullStart pre-increments it and onPageLoaded overwrites it with the
     * response's current page.
     */
    public int                                          page;

    @Override
    public boolean hasLoadMore() {
        return true;
    }

    @Override
    public void initData() {
        setTitleText(getResources().getString(R.string.meetu_usercenter_black_user_label));
    }

    @Override
    public boolean useCustomHeader() {
        return true;
    }

    @Override
    public void setupRecyclerView(RecyclerView view) {
        layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        view.setLayoutManager(layoutManager);

        BlackUserAdapter blackUserAdapter = new BlackUserAdapter();
        blackUserAdapter.listener = new BlackUserListCallback(this);
        adapter = blackUserAdapter;
        view.setAdapter(new RecyclerAdapterWithHF(adapter));
    }

    @Override
    public void onPrepare() {
        page = 1;
        hideErrorView();
        showLoadingView();
        loadPage(page);
    }

    /**
     * The requested page number is also handed to the callback together with the response.
     */
    public final void loadPage(int page) {
        RetrofitManager.Holder.INSTANCE
                .create(ApiService.class)
                .getBlacklist(page, pageSize)
                .enqueue(new BlackUserLoadCallback(this, page));
    }

    public static ConfirmDialog getRemoveDialog(BlackUserListActivity activity) {
        return activity.removeDialog;
    }

    public static ConfirmDialog setRemoveDialog(BlackUserListActivity activity, ConfirmDialog dialog) {
        activity.removeDialog = dialog;
        return dialog;
    }

    public static void applyPage(BlackUserListActivity activity, RelationPage relationPage) {
        activity.onPageLoaded(relationPage);
    }

    public static void showEmpty(BlackUserListActivity activity) {
        activity.showErrorView();
    }

    public static void hideLoading(BlackUserListActivity activity) {
        activity.hideLoadingView();
    }

    public final void onPageLoaded(RelationPage relationPage) {
        // Returns early when the response is missing or the list isn't set up.
        if (relationPage == null || adapter == null || recyclerView == null) return;

        ArrayList<RelationUserInfo> users = relationPage.getList();
        page = relationPage.getCurrPage();
        // Page 1 replaces the items and ends the pull-to-refresh; later pages are appended.
        if (page == 1) {
            ((BlackUserAdapter) adapter).setItems(users);
            refreshComplete();
        } else {
            ((BlackUserAdapter) adapter).addItems(users);
        }

        // For example, current page 1 of 3 keeps load-more enabled, and page 3 of 3 disables it.
        setLoadMoreEnabled(page < relationPage.getTotalPage());
        // Only an empty first page shows the empty view; an empty later page leaves the existing
        // rows as they are.
        if (page == 1 && (users == null || users.size() <= 0)) showErrorView();
    }

    @Override
    public void onEvent(int eventCode, Object... args) {
        // Events that arrive before the list exists are dropped.
        if (recyclerView == null) {
            return;
        } else {
            if (eventCode == 2131165221) {
                onDataReady();
            }
        }
    }

    @Override
    public void onViewCreated() {
        EventBus.getInstance().register(this, 2131165221);
    }

    @Override
    public void onPullStart() {
        // Advances page before the request: with page 1 it asks for page 2.
        loadPage(++page);
    }

    @Override
    public void onDataReady() {
        page = 1;
        hideErrorView();
        showLoadingView();
        loadPage(page);
    }

    @Override
    public void onReleaseResources() {
        // Removes the registration made in onViewCreated.
        EventBus.getInstance().unregister(this, 2131165221);
    }
}
