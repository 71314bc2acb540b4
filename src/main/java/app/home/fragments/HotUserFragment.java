/*
 * Builds a paged home list in two parts: a header block of fan and recommendation sections, and
 * hot-user rows appended page by page. reload resets the page to 1 and runs a TabDataLoader on a
 * new thread. bindUserData fills globalHomeItems, which reach the adapter only when the second
 * registered event code arrives. bindHotUsers appends each page's rows straight into the adapter
 * and decides whether load-more stays on. loadPage requests one page of users, and
 * TabHotUserCallback handles the reply.
 */
package app.home.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.velbevo.marryme.R;
import com.velbevo.marryme.homepages.bean.HomePageRlvInfo;
import com.velbevo.marryme.homepages.bean.TabHomeHotUserInfo;
import com.velbevo.marryme.homepages.widget.PtrHeaderView;
import com.velbevo.marryme.login.bean.BaseUserInfo;

import java.util.ArrayList;

import app.callback.ApiService;
import api.RetrofitManager;
import app.matching.adapter.HomePageAdapter;
import app.homepage.model.HomeData;
import app.common.util.event.EventBus;
import com.chanven.lib.cptr.recyclerview.RecyclerAdapterWithHF;
import app.util.AppUtils;
import com.chanven.lib.cptr.loadmore.DefaultLoadMoreViewFooter;

import static app.homepage.model.HomeItemType.HOME_HOT_USER;
import static app.homepage.model.HomeItemType.HOME_LIKE_ME;
import static app.homepage.model.HomeItemType.HOME_RECOMMEND;
import static app.homepage.model.HomeItemType.HOME_TITLE;

/**
 * Home tab listing hot users. Each row is a HomePageRlvInfo whose position type selects its
 * layout. It reacts to two event codes, registered in onViewCreated and unregistered in onDestroyView().
 */
public class HotUserFragment extends Fragment implements EventBus.EventListener {

    private PtrClassicFrameLayout mPtrLayout;
    private RecyclerView mRecyclerView;
    private LinearLayoutManager mLayoutManager;
    /**
     * The RecyclerView gets this adapter wrapped in RecyclerAdapterWithHF. bindHotUsers and
     * onEvent cast the field back to HomePageAdapter.
     */
    private RecyclerView.Adapter mAdapter;

    /**
     * These are the fan and recommendation sections built by bindUserData.
     */
    private ArrayList<HomePageRlvInfo> globalHomeItems = new ArrayList<>();
    /**
     * This is the page the server last reported. reload sets it to 1 before loading.
     */
    private int currPageIndex = 0;

    private PtrHeaderView mPtrHeaderView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(2131296341, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        mPtrLayout = view.findViewById(R.id.ptr_fragment_home);
        mRecyclerView = view.findViewById(R.id.rlv_fragment_home);

        mLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        mAdapter = new HomePageAdapter();

        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setAdapter(new RecyclerAdapterWithHF(mAdapter));

        mPtrHeaderView = new PtrHeaderView(getContext());
        mPtrLayout.setHeaderView(mPtrHeaderView);
        mPtrLayout.addPtrUIHandler(mPtrHeaderView);

        // Pull-down and load-more go through TabRefreshHandler and TabLoadMoreListener, which are
        // given this fragment to call back into.
        mPtrLayout.setPtrHandler(new TabRefreshHandler(this));
        mPtrLayout.setOnLoadMoreListener(new TabLoadMoreListener(this));

        mPtrLayout.setFooterView(
                new DefaultLoadMoreViewFooter());
        mPtrLayout.disableWhenHorizontalMove(true);

        EventBus.getInstance().register(this, 2131165205);
        EventBus.getInstance().register(this, 2131165222);

        reload();
    }

    void reload() {
        // Load-more is turned on again at each reload, because reaching a last page earlier may
        // have turned it off.
        currPageIndex = 1;
        mPtrLayout.setLoadMoreEnable( true);

        Thread loader = new Thread(new TabDataLoader(this));
        loader.start();
    }

    void loadPage(int index) {
        // Page size is fixed at 20.
        RetrofitManager.Holder.INSTANCE.create(ApiService.class).getHotUsers(index, 20).enqueue(new TabHotUserCallback(this));
    }

    void bindUserData(@Nullable HomeData homePageData) {
        if (homePageData == null) {
            return;
        }
        // The sections are cleared only after a non-null result, so a null result keeps the last
        // sections.
        globalHomeItems.clear();

        BaseUserInfo currentUser = homePageData.getMine();
        if (currentUser != null) {
            // The current user's info is posted as an event for other listeners.
            EventBus.getInstance().post(2131165207, homePageData.getMine());
        }

        // Fans take index 0 and 1, as a title row followed by a list row.
        if (homePageData.getFans() != null && homePageData.getFans().size() > 0) {
            globalHomeItems.add(0, new HomePageRlvInfo().setTitle("喜欢我的人").setPosition(HOME_TITLE));
            globalHomeItems.add(1, new HomePageRlvInfo()
                    .setPosition(HOME_LIKE_ME)
                    .setLikeMeList(homePageData.getFans()));
        }

        if (homePageData.getRecommends() != null && homePageData.getRecommends().size() > 0) {
            // The fans block adds exactly two rows or none, so the size here is 0 or 2.
            // Recommendations therefore go right after fans, or at the top.
            int insertPos = globalHomeItems.size() >= 2 ? 2 : 0;
            globalHomeItems.add(insertPos, new HomePageRlvInfo().setTitle("精品推荐").setPosition(HOME_TITLE));
            globalHomeItems.add(insertPos + 1, new HomePageRlvInfo()
                    .setPosition(HOME_RECOMMEND)
                    .setRecommendList(homePageData.getRecommends()));
        }
    }


    void bindHotUsers(@Nullable TabHomeHotUserInfo userData) {
        if (userData == null) {
            return;
        }
        // The server's currPage replaces the local index. Example: page 3 of 5 keeps load-more on.
        // Page 5 of 5 turns it off and passes false to loadMoreComplete.
        currPageIndex = userData.getCurrPage();
        if (currPageIndex < userData.getTotalPage()) {
            mPtrLayout.setLoadMoreEnable(true);
            mPtrLayout.loadMoreComplete(true);
        }
        else {
            mPtrLayout.setLoadMoreEnable(false);
            mPtrLayout.loadMoreComplete(false);
        }

        if (userData.getHotUsers() != null && userData.getHotUsers().size() > 0) {
            ArrayList<TabHomeHotUserInfo.HotUserInfo> hotUsers = userData.getHotUsers();
            ArrayList<HomePageRlvInfo> newRows = new ArrayList<>();

            HomePageAdapter adapter = (HomePageAdapter) mAdapter;
            boolean hasHeader = false;
            // The title row is added only when the adapter's current sections lack it, so later
            // pages do not repeat it.
            for (HomePageRlvInfo item : adapter.sections) {
                if (item.getPosition() == HOME_TITLE && "同城人物".equals(item.getTitle())) {
                    hasHeader = true;
                    break;
                }
            }

            if (!hasHeader) {
                newRows.add(new HomePageRlvInfo().setTitle("同城人物").setPosition(HOME_TITLE));
            }

            for (TabHomeHotUserInfo.HotUserInfo hotUser : hotUsers) {
                newRows.add(new HomePageRlvInfo()
                        .setPosition(HOME_HOT_USER)
                        .setHotUserInfo(hotUser));

            }
            // The rows are appended after whatever sections the adapter already holds.
            adapter.addRows(newRows);
        }
    }

    int getCurrPageIndex() {
        return currPageIndex;
    }

    /**
     * Load-more uses this value: one past the page the server last reported.
     */
    int getNextPageIndex() {
        return currPageIndex + 1;
    }

    ArrayList<HomePageRlvInfo> getGlobalHomeItems() {
        return globalHomeItems;
    }

    @Override
    public void onEvent(int eventCode, Object... data) {
        if (eventCode == 2131165205) {
            // Besides reloading the list, this code also refetches the user's info.
            reload();
            AppUtils.fetchMyInfo();
        } else if (eventCode == 2131165222) {
            if (mAdapter == null || mPtrLayout == null) {
                return;
            }

            // The pull-down ends on this code even when there are no sections to show.
            mPtrLayout.refreshComplete();

            boolean hasMore = true;
            if (data != null && data.length >= 1) {
                // When present, the first data item is read as a Boolean and sets load-more.
                hasMore = (boolean) data[0];
                mPtrLayout.setLoadMoreEnable( hasMore );
            }

            // With no sections, the adapter keeps its current rows.
            if (globalHomeItems == null || globalHomeItems.size() <= 0) {
                return;
            }
            HomePageAdapter adapter = (HomePageAdapter) mAdapter;
            // All adapter rows are replaced by the header sections, which drops any hot-user rows
            // already appended.
            adapter.sections.clear();
            adapter.sections.addAll(globalHomeItems);
            // 通知列表数据已变化
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroyView() {
        EventBus.getInstance().unregister(this, 2131165205);
        EventBus.getInstance().unregister(this, 2131165222);
        super.onDestroyView();
    }

}
