package app.home.fragments;

import com.chanven.lib.cptr.PtrFrameLayout;

public class TabRefreshHandler extends d.d.a.a.b_2 {
    public final HotUserFragment tab;

    public TabRefreshHandler(HotUserFragment tab) {
        this.tab = tab;
    }

    @Override
    public void a(PtrFrameLayout frame) {
        // Pull-to-refresh delegates entirely to HotUserFragment.refresh.
        HotUserFragment.refresh(tab);
    }
}
