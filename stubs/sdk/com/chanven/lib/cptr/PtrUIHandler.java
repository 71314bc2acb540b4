// Stand-in for the cptr pull-to-refresh library's PtrUIHandler, which no registry serves: the
// callbacks a header (or any listener added with addPtrUIHandler) gets as a pull goes on.
package com.chanven.lib.cptr;

import com.chanven.lib.cptr.indicator.PtrIndicator;

public interface PtrUIHandler {
  /** The header is back at the top and the layout is idle again. */
  void onUIReset(PtrFrameLayout frame);

  /** The header has just left the top under a pull (or autoRefresh). */
  void onUIRefreshPrepare(PtrFrameLayout frame);

  /** The refresh has started. */
  void onUIRefreshBegin(PtrFrameLayout frame);

  /** refreshComplete was called; the header is going back. */
  void onUIRefreshComplete(PtrFrameLayout frame);

  /** The header moved; status is one of PtrFrameLayout.PTR_STATUS_*. */
  void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator indicator);
}
