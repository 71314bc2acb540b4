package app.chat.base;

import com.chanven.lib.cptr.PtrFrameLayout;
import com.velbevo.marryme.base.MeetuBasePullRefreshActivity;

import app.common.android.base.PullRefreshHandler;

public class ActivityRefreshHandler extends PullRefreshHandler {

  public final MeetuBasePullRefreshActivity activity;

  public ActivityRefreshHandler(MeetuBasePullRefreshActivity activity) {
    this.activity = activity;
  }

  // 执行下拉刷新回调
  @Override public void onRefreshBegin(PtrFrameLayout frame) {
    activity.onDataReady();
  }
}
