/*
 * Shows a paged list of users for one relation type. initData reads the type and title from the
 * intent, setupRecyclerView installs a vertical list whose adapter is wrapped for headers and
 * footers, onDataReady and onPrepare reload from page 1 and onPullStart asks for the next page.
 * Each request is handed to a RelationListCallback along with its page number, and onPageLoaded
 * replaces or appends the items.
 */
package com.velbevo.marryme.usercenter;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.callback.ApiService;
import api.RetrofitManager;
import app.usercenter.listener.RelationListCallback;
import app.usercenter.adapter.RelationUserAdapter;
import app.user.bean.RelationPage;
import com.chanven.lib.cptr.recyclerview.RecyclerAdapterWithHF;
import com.velbevo.marryme.base.MeetuBasePullRefreshActivity;
import com.velbevo.marryme.usercenter.bean.RelationUserInfo;

import java.util.ArrayList;

public class RelationListActivity extends MeetuBasePullRefreshActivity {
    public static String TYPE_EXTRA = "TYPE_EXTRA_TAG";
    public static String TITLE_EXTRA = "TITLE_EXTRA_TAG";

    public int relationType = 0;
    public String title;

    /**
     * Pre-incremented before a load-more request, then overwritten with the page number the server
     * reports in onPageLoaded.
     */
    public int currentPage = 1;

    public RecyclerView.Adapter adapter;
    public RecyclerView.LayoutManager layoutManager;

    @Override
    public boolean useCustomHeader() {
        return true;
    }

    @Override
    public boolean hasLoadMore() {
        return true;
    }

    @Override
    public void onDataReady() {
        currentPage = 1;

        showLoadingView();
        loadPage(currentPage);
    }

    @Override
    public void initData() {
        relationType = getIntent().getIntExtra(TYPE_EXTRA, 0);
        title = getIntent().getStringExtra(TITLE_EXTRA);

        setTitleText(title);
    }

    @Override
    public void setupRecyclerView(RecyclerView recyclerView) {
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

        adapter = new RelationUserAdapter();
        recyclerView.setAdapter(new RecyclerAdapterWithHF(adapter));
    }

    @Override
    public void onPrepare() {
        currentPage = 1;

        hideErrorView();
        showLoadingView();

        loadPage(currentPage);
    }

    @Override
    public void onPullStart() {
        // After page 1 is loaded this requests page 2.
        loadPage(++currentPage);
    }

    /**
     * A first page replaces the items and ends the refresh, and later pages are appended. Load
     * more stays enabled while the current page is below the total, so page 2 of 3 keeps it on and
     * page 3 of 3 turns it off. A first page with no users shows the error view.
     */
    public final void onPageLoaded(RelationPage relationPage) {
        if(relationPage == null|| adapter == null || recyclerView == null) {
            return;
        }

        ArrayList<RelationUserInfo> relatedUsers = relationPage.getList();
        currentPage = relationPage.getCurrPage();

        if (currentPage == 1) {
            ((RelationUserAdapter) adapter).setItems(relatedUsers);
            refreshComplete();
        } else {
            ((RelationUserAdapter) adapter).addItems(relatedUsers);
        }

        setLoadMoreEnabled(currentPage < relationPage.getTotalPage());

        if (currentPage == 1 && (relatedUsers == null || relatedUsers.size() <= 0)) {
            showErrorView();
        }
    }

    public final void loadPage(int page) {
        // Requests 20 users per page.
        RetrofitManager.Holder.INSTANCE.create(ApiService.class).getStatDetails(relationType, page, 20).enqueue(new RelationListCallback(this, page));
    }
}
