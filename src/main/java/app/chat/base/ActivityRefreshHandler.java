/*
 * Pull-to-refresh handler that answers the start of a refresh by calling the activity's
 * onDataReady; PtrDefaultHandler's default logic still decides whether pulling may begin.
 */
package app.chat.base;

import com.chanven.lib.cptr.PtrFrameLayout;
import com.velbevo.marryme.base.MeetuBasePullRefreshActivity;

import com.chanven.lib.cptr.PtrDefaultHandler;

public class ActivityRefreshHandler extends PtrDefaultHandler {

  public final MeetuBasePullRefreshActivity activity;

  public ActivityRefreshHandler(MeetuBasePullRefreshActivity activity) {
    this.activity = activity;
  }

  // 执行下拉刷新回调
  @Override public void onRefreshBegin(PtrFrameLayout frame) {
    activity.onDataReady();
  }
}
