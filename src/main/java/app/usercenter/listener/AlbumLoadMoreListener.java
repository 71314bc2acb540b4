package app.usercenter.listener;

import com.velbevo.marryme.usercenter.AlbumActivity;

import app.loadmore.LoadMoreListener;

public class AlbumLoadMoreListener implements LoadMoreListener {

    public final AlbumActivity activity;

    @Override
    public void onLoadMore() {
        // Each load-more request fetches the page that nextPage returns for this activity.
        AlbumActivity.loadPageOf(activity, AlbumActivity.nextPage(activity));
    }

    public AlbumLoadMoreListener(AlbumActivity activity) {
        this.activity = activity;
    }

}
