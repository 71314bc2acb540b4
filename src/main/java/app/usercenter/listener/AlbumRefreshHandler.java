package app.usercenter.listener;

import com.chanven.lib.cptr.PtrFrameLayout;
import com.velbevo.marryme.usercenter.AlbumActivity;

import app.PullRefreshHandler;

/**
 * Pull-to-refresh handler for the album. A pull only forwards to the activity's refresh layout.
 */
public class AlbumRefreshHandler extends PullRefreshHandler {

    public final AlbumActivity activity;

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        AlbumActivity.getRefreshLayout(activity).j();
    }

    public AlbumRefreshHandler(AlbumActivity activity) {
        this.activity = activity;
    }

}
