/*
 * Handles load-more for the news feed by first advancing the fragment's page counter, then
 * requesting that new page.
 */
package app.home.fragments;

public class LoadMoreListener implements com.chanven.lib.cptr.loadmore.OnLoadMoreListener {
    public final HomeFragment fragment;

    public LoadMoreListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void loadMore() {
        HomeFragment.requestPage(this.fragment,HomeFragment.incrementPage(this.fragment));
    }
}
