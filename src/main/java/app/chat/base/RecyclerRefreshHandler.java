package app.chat.base;

import com.chanven.lib.cptr.PtrFrameLayout;
import com.velbevo.marryme.base.MeetuBasePullRefreshActivity;

import app.common.android.base.PullRefreshHandler;

public class RecyclerRefreshHandler extends PullRefreshHandler {

  public final MeetuBasePullRefreshActivity activity;

  public RecyclerRefreshHandler(MeetuBasePullRefreshActivity activity) {
    this.activity = activity;
  }

  // 执行下拉刷新回调
  @Override public void onRefreshBegin(PtrFrameLayout frame) {
    activity.refreshLayout.j();
  }
}
