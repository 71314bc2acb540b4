/*
 * Handles pull-to-refresh on the album list by ending the refresh at once through the activity's
 * refresh layout; this handler reloads no data.
 */
package app.usercenter.listener;

import com.chanven.lib.cptr.PtrFrameLayout;
import com.velbevo.marryme.usercenter.AlbumActivity;

import com.chanven.lib.cptr.PtrDefaultHandler;

public class AlbumRefreshHandler extends PtrDefaultHandler {

    public final AlbumActivity activity;

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        AlbumActivity.getRefreshLayout(activity).refreshComplete();
    }

    public AlbumRefreshHandler(AlbumActivity activity) {
        this.activity = activity;
    }

}
