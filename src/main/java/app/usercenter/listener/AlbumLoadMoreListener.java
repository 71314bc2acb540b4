/*
 * Asks the activity to load the page its nextPage helper returns whenever the list's load-more
 * trigger fires, so this listener keeps no paging state of its own.
 */
package app.usercenter.listener;

import com.velbevo.marryme.usercenter.AlbumActivity;

import com.chanven.lib.cptr.loadmore.OnLoadMoreListener;

public class AlbumLoadMoreListener implements OnLoadMoreListener {

    public final AlbumActivity activity;

    @Override
    public void loadMore() {
        AlbumActivity.loadPageOf(activity, AlbumActivity.nextPage(activity));
    }

    public AlbumLoadMoreListener(AlbumActivity activity) {
        this.activity = activity;
    }

}
