/*
 * Connects the refresh layout's load-more callback to HotUserFragment's own paging.
 */
package app.home.fragments;

public class TabLoadMoreListener implements com.chanven.lib.cptr.loadmore.OnLoadMoreListener {
    public final HotUserFragment tab;

    public TabLoadMoreListener(HotUserFragment tab) {
        this.tab = tab;
    }

    @Override
    public void loadMore() {
        // Requests the page index that HotUserFragment.getNextPageIndex returns.
        tab.loadPage(tab.getNextPageIndex());
    }
}
