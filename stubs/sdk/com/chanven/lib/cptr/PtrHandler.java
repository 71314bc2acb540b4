// Stand-in for the cptr pull-to-refresh library's PtrHandler, which no registry serves: the
// layout asks it whether a pull may start and tells it when a refresh begins.
package com.chanven.lib.cptr;

import android.view.View;

public interface PtrHandler {
  /** True when the content is at its top, so a downward pull may move the header. */
  boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header);

  /** Called once per refresh, after the pull was released past the header (or autoRefresh). */
  void onRefreshBegin(PtrFrameLayout frame);
}
