/*
 * Pull-to-refresh handler for the hot-user tab. It extends the library's default handler, so only
 * the refresh start is overridden.
 */
package app.home.fragments;

import com.chanven.lib.cptr.PtrDefaultHandler;
import com.chanven.lib.cptr.PtrFrameLayout;

public class TabRefreshHandler extends PtrDefaultHandler {
    public final HotUserFragment tab;

    public TabRefreshHandler(HotUserFragment tab) {
        this.tab = tab;
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        // Pull-to-refresh delegates entirely to HotUserFragment.reload.
        tab.reload();
    }
}
