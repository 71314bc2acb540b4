package app.chat.base;

import com.velbevo.marryme.base.MeetuBasePullRefreshActivity;

import app.common.android.base.load.LoadMoreListener;

public class ActivityLoadHandler implements LoadMoreListener {

  public final MeetuBasePullRefreshActivity activity;

  public ActivityLoadHandler(MeetuBasePullRefreshActivity activity) {
    this.activity = activity;
  }

  @Override public void onLoadMore() {
    activity.onPullStart();
  }
}
