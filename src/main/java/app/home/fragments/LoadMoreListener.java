package app.home.fragments;

public class LoadMoreListener implements d.d.a.a.c.j {
    public final HomeFragment fragment;

    public LoadMoreListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void a() {
        // The page counter is advanced before the request, so page 1 leads to a request for page
        // 2.
        HomeFragment.requestPage(this.fragment,HomeFragment.incrementPage(this.fragment));
    }
}
