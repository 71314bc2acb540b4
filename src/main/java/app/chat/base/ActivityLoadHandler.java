/*
 * Load-more callback for a pull-refresh screen: each load-more event from the cptr library calls
 * the held activity's onPullStart.
 */
package app.chat.base;

import com.velbevo.marryme.base.MeetuBasePullRefreshActivity;

import com.chanven.lib.cptr.loadmore.OnLoadMoreListener;

public class ActivityLoadHandler implements OnLoadMoreListener {

  public final MeetuBasePullRefreshActivity activity;

  public ActivityLoadHandler(MeetuBasePullRefreshActivity activity) {
    this.activity = activity;
  }

  @Override public void loadMore() {
    activity.onPullStart();
  }
}
