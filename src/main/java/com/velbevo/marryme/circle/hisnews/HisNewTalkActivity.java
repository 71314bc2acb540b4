/*
 * Shows the news messages as a paged list, ten per request, with pull-to-refresh and load-more
 * supplied by the base activity through the overridden hooks. onPrepare and onDataReady request
 * page 1, and onPullStart requests the next page. loadTalks only enqueues the request;
 * HisNewTalkCallback holds the activity and reaches it through the static showTalkPage,
 * hideLoading and stopLoading helpers. currentPage is shared between the request side and
 * applyTalkPage, which resets it to the page number the server returns.
 */
package com.velbevo.marryme.circle.hisnews;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velbevo.marryme.R;
import com.velbevo.marryme.base.MeetuBasePullRefreshActivity;

import app.callback.ApiService;
import api.RetrofitManager;
import app.circle.hisnews.HisNewTalkCallback;
import app.circle.hisnews.HisNewsUserAdapter;
import app.circle.hisnews.HisNewsPage;
import com.chanven.lib.cptr.recyclerview.RecyclerAdapterWithHF;

import java.util.ArrayList;

public class HisNewTalkActivity extends MeetuBasePullRefreshActivity {
    /**
     * Page most recently requested or applied; applyTalkPage overwrites it with the server's
     * value.
     */
    public int currentPage;
    public LinearLayoutManager layoutManager;
    /**
     * Declared as the base adapter type, but applyTalkPage depends on it being a
     * HisNewsUserAdapter.
     */
    public RecyclerView.Adapter adapter;

    @Override
    public void onPrepare() {
        hideErrorView();
        showLoadingView();
        loadTalks(1);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleText(getString(R.string.circle_news));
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
        adapter = new HisNewsUserAdapter();
        layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // applyTalkPage casts adapter to HisNewsUserAdapter, so the inner adapter must stay of that
        // type.
        recyclerView.setAdapter(new RecyclerAdapterWithHF(adapter));
    }

    public final void loadTalks(int page) {
        // Requests ten messages per page; the result goes to HisNewTalkCallback, not back to this
        // method.
        RetrofitManager.Holder.INSTANCE.create(ApiService.class).getNewsMessages(page, 10).enqueue(new HisNewTalkCallback(this));
    }

    @Override
    public void onDataReady() {
        currentPage = 1;
        showLoadingView();
        loadTalks(currentPage);
    }

    @Override
    public void onPullStart() {
        // Pre-increment: with page 2 showing, this asks for page 3.
        loadTalks(++currentPage);
    }

    public final void applyTalkPage(HisNewsPage page) {
        if (page == null || adapter == null || recyclerView == null) {
            return;
        }
        ArrayList<HisNewsPage.HisNewsUser> items = page.items;
        // The returned page number, not the local counter, decides whether the list is replaced or
        // appended.
        currentPage = page.getCurrPage();

        if (currentPage == 1) {
            HisNewsUserAdapter _adapter = (HisNewsUserAdapter) this.adapter;
            _adapter.items.clear();
            if (items != null && items.size() > 0) {
                _adapter.items.addAll(items);
            }
            _adapter.notifyDataSetChanged();
            refreshComplete();
        } else {
            HisNewsUserAdapter _adapter = (HisNewsUserAdapter) this.adapter;
            int oldSize = _adapter.items.size();
            if (items != null && items.size() > 0) {
                _adapter.items.addAll(items);
                // notify observers of the appended range
                _adapter.notifyItemRangeInserted(oldSize, items.size());
            }
        }
        // Load-more stays on while pages remain; for example, page 3 of 3 turns it off.
        setLoadMoreEnabled(currentPage < page.getTotalPage());
        // An empty first page shows the error view as the empty state.
        if (currentPage == 1 && (items == null || items.size() <= 0)) {
            showErrorView();
        }
    }

    public static void hideLoading(HisNewTalkActivity activity) {
        activity.hideLoadingView();
    }

    public static void showTalkPage(HisNewTalkActivity activity, HisNewsPage page) {
        activity.applyTalkPage(page);
    }

    public static void stopLoading(HisNewTalkActivity activity) {
        activity.hideLoadingView();
    }

    @Override
    public void initData() {
    }
}
