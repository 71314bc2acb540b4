package app.home.fragments;

public class TabLoadMoreListener implements d.d.a.a.c.j {
    public final HotUserFragment tab;

    public TabLoadMoreListener(HotUserFragment tab) {
        this.tab = tab;
    }

    @Override
    public void a() {
        // Requests the page index that HotUserFragment.nextPageIndex returns.
        HotUserFragment.loadPage(tab,HotUserFragment.nextPageIndex(tab));
    }
}
