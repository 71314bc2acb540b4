/*
 * Shows a paged news feed in a RecyclerView inside a pull-to-refresh layout, fetching 20 items per
 * request. onViewCreated wires the views and listeners, registers for two event ids and requests
 * page 1. Every fetch goes through loadPage, and NewsCallback hands the parsed PageResult back to
 * onDataLoaded. The page field is shared state: RefreshHandler sets it to 1, LoadMoreListener
 * increments it before requesting, and onDataLoaded overwrites it with the server's current page.
 * The static helpers give those listener classes access to the page, the refresh layout and the
 * loading methods.
 */
package app.home.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.callback.ApiService;
import api.RetrofitManager;
import app.matching.adapter.NewsFeedAdapter;
import app.homepage.model.LikeCount;
import app.homepage.model.NewsItem;
import app.homepage.model.PageResult;
import app.common.util.event.EventBus;

import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.chanven.lib.cptr.loadmore.DefaultLoadMoreViewFooter;
import com.chanven.lib.cptr.recyclerview.RecyclerAdapterWithHF;
import com.velbevo.marryme.R;
import com.velbevo.marryme.homepages.widget.PtrHeaderView;

import java.util.ArrayList;

public class HomeFragment extends Fragment implements EventBus.EventListener {
    public PtrClassicFrameLayout refreshLayout;
    public PtrHeaderView header;
    public RecyclerView recyclerView;
    /**
     * Holds the unwrapped NewsFeedAdapter, which onDataLoaded and onEvent cast back to, so it must
     * stay a NewsFeedAdapter.
     */
    public RecyclerView.Adapter adapter;
    public LinearLayoutManager layoutManager;

    public TextView publishButton;

    /**
     * Last page requested or received, counting from 1. The listener classes read and write it
     * through the static accessors below.
     */
    public int page;

    public HomeFragment() {
    }

    /**
     * Enqueues an asynchronous request for 20 items at pageIndex. NewsCallback receives the result
     * and calls refreshComplete whether the request succeeds or fails.
     */
    public final void loadPage(int pageIndex) {
        RetrofitManager.Holder.INSTANCE.create(ApiService.class).getAllNews(pageIndex, 20).enqueue(new NewsCallback(this));
    }

    /**
     * A null result changes nothing. Otherwise load more stays enabled only while the current page
     * is below the total: page 2 of 3 enables it, and page 3 of 3 disables it. Page 1 replaces the
     * whole list, so a refresh drops older items; any other page is appended through addItems.
     */
    public final void onDataLoaded(PageResult result) {
        if (result == null) {
            return;
        }
        page = result.getCurrPage();
        refreshLayout.setLoadMoreEnable(page < result.getTotalPage());
        refreshLayout.loadMoreComplete(page < result.getTotalPage());
        ArrayList<NewsItem> items = new ArrayList<>();
        // A null or empty server list yields an empty copy, so an empty page 1 still clears the
        // feed.
        if (result.getItems() != null && result.getItems().size() > 0) {
            items.addAll(result.getItems());
        }

        if (page == 1) {
            NewsFeedAdapter feedAdapter = (NewsFeedAdapter) adapter;
            feedAdapter.items.clear();
            if (items.size() > 0) {
                feedAdapter.items.addAll(items);
            }
            feedAdapter.notifyDataSetChanged();
        } else {
            ((NewsFeedAdapter) adapter).addItems(items);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_chat, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        refreshLayout=view.findViewById(R.id.home_refresh_ptr_layout);
        recyclerView=view.findViewById(R.id.rlv_home_page);
        publishButton = view.findViewById(R.id.tv_top_new_publish);
        header = new PtrHeaderView(getContext());

        layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        adapter = new NewsFeedAdapter();
        // The wrapper goes to the RecyclerView, but the adapter field keeps the unwrapped
        // NewsFeedAdapter that data updates are cast to.
        recyclerView.setAdapter(new RecyclerAdapterWithHF(adapter));
        recyclerView.setLayoutManager(layoutManager);

        //recycler view decoration
        DividerItemDecoration decoration = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
        decoration.setDrawable(getResources().getDrawable(R.drawable.home_list_divider_shape));
        recyclerView.addItemDecoration(decoration);

        refreshLayout.setHeaderView(header);
        refreshLayout.addPtrUIHandler(header);

        refreshLayout.setPtrHandler(new RefreshHandler(this));
        refreshLayout.setOnLoadMoreListener(new LoadMoreListener(this));
        refreshLayout.setLoadMoreEnable(true);
        refreshLayout.setFooterView(new DefaultLoadMoreViewFooter());
        refreshLayout.disableWhenHorizontalMove(true);

        publishButton.setOnClickListener(new PublishClickListener(this));

        // listen for like-count updates and list reload requests
        EventBus.getInstance().register(this, 2131165220);
        EventBus.getInstance().register(this, 2131165205);
        // Initial fetch; its page-1 result replaces the adapter's list in onDataLoaded.
        loadPage(1);
    }

    /**
     * Returns while refreshLayout is still null, which is before onViewCreated has built the
     * adapter. Event 2131165220 needs at least two args, a news id String and a LikeCount, and
     * updates that one item. Event 2131165205 reloads page 1.
     */
    @Override
    public void onEvent(int eventId, Object... args) {
        if (refreshLayout == null){
            return;
        }
        if (eventId == 2131165220) {
            if (args != null && args.length >= 2) {
                String newsId = (String) args[0];
                LikeCount like = (LikeCount) args[1];
                ((NewsFeedAdapter) adapter).updateItemById(newsId, like);
            }
        } else if (eventId == 2131165205) {
            loadPage(1);
        }
    }

    /**
     * Pairs with the two register calls in onViewCreated.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getInstance().unregister(this, 2131165220);
        EventBus.getInstance().unregister(this, 2131165205);
    }

    public static void requestPage(HomeFragment fragment,int page) {
        fragment.loadPage(page);
    }

    public static void applyData(HomeFragment fragment,PageResult result) {
        fragment.onDataLoaded(result);
    }

    /**
     * Pre-increments and returns the new value: a page of 1 becomes 2, and 2 is returned.
     */
    public static int incrementPage(HomeFragment fragment) {
        return ++fragment.page;
    }

    public static int getPage(HomeFragment fragment) {
        return fragment.page;
    }

    public static int setPage(HomeFragment fragment,int page) {
        return fragment.page = page;
    }

    public static PtrClassicFrameLayout getRefreshLayout(HomeFragment fragment) {
        return fragment.refreshLayout;
    }
}
