/*
 * Handles pull-to-refresh for HomeFragment. It resets the page counter to 1, re-enables load more,
 * and requests page 1, whose result replaces the list in onDataLoaded.
 */
package app.home.fragments;

import com.chanven.lib.cptr.PtrDefaultHandler;
import com.chanven.lib.cptr.PtrFrameLayout;

public class RefreshHandler extends PtrDefaultHandler {
    public final HomeFragment fragment;

    public RefreshHandler(HomeFragment homeFragment) {
        this.fragment = homeFragment;
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        HomeFragment.setPage(this.fragment,1);
        HomeFragment.getRefreshLayout(this.fragment).setLoadMoreEnable(true);
        HomeFragment.requestPage(this.fragment,HomeFragment.getPage(this.fragment));
    }
}
