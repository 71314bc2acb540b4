/*
 * Abstract list screen that puts a recycler view inside a pull-to-refresh frame under the action
 * bar. onCreate adds the list layout and lets the subclass configure the recycler view. It then
 * picks a header and refresh handler by useCustomHeader and turns on load-more when hasLoadMore is
 * true. Finally it calls initData, onViewCreated and onDataReady in that order. Subclasses end a
 * pull with refreshComplete and switch load-more with setLoadMoreEnabled.
 */
package com.velbevo.marryme.base;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.velbevo.marryme.R;
import com.velbevo.marryme.homepages.widget.PtrHeaderView;

import com.chanven.lib.cptr.loadmore.DefaultLoadMoreViewFooter;
import app.chat.base.ActivityLoadHandler;
import app.chat.base.ActivityRefreshHandler;
import app.chat.base.RecyclerRefreshHandler;

public abstract class MeetuBasePullRefreshActivity extends BaseActionBarActivity {
    public PtrClassicFrameLayout refreshLayout;
    public RecyclerView recyclerView;

    public abstract void setupRecyclerView(RecyclerView recyclerView);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // This needs the container from the layout that super.onCreate set, so it must come after
        // that call.
        addLayoutResource(R.layout.layout_common_recycler_view);
        refreshLayout = findViewById(R.id.refresh_layout);

        recyclerView = findViewById(R.id.content_list);
        // The subclass setup runs before any refresh handler is attached and before initData.
        setupRecyclerView(recyclerView);
        if (useCustomHeader()) {
            PtrHeaderView headerView = new PtrHeaderView(this, null, 0);
            refreshLayout.setHeaderView(headerView);
            refreshLayout.addPtrUIHandler(headerView);
            refreshLayout.setPtrHandler(new ActivityRefreshHandler(this));
        } else {
            View headerView = new View(this);
            refreshLayout.setHeaderView(headerView);
            refreshLayout.setPtrHandler(new RecyclerRefreshHandler(this));
        }
        if (hasLoadMore()) {
            refreshLayout.setOnLoadMoreListener(new ActivityLoadHandler(this));
            refreshLayout.setFooterView(new DefaultLoadMoreViewFooter());
            refreshLayout.setLoadMoreEnable(true);
        }

        refreshLayout.disableWhenHorizontalMove(true);
        initData();
        onViewCreated();
        onDataReady();
    }

    public void onDataReady() {

    }

    public void onViewCreated() {
    }

    public abstract void initData();

    public abstract boolean useCustomHeader();

    public abstract boolean hasLoadMore();

    public void onPullStart() {
    }

    public void refreshComplete() {
        refreshLayout.refreshComplete();
    }

    public void setLoadMoreEnabled(boolean enable) {
        refreshLayout.setLoadMoreEnable(enable);
        // The same flag also ends the current load-more round.
        refreshLayout.loadMoreComplete(enable);
    }

    @Override
    public void onDestroy() {
        // Subclass cleanup runs before the platform teardown in super.onDestroy.
        onReleaseResources();
        super.onDestroy();
    }

    public void onReleaseResources() {
    }

}
