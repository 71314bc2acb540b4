// Stand-in for the cptr pull-to-refresh library's OnLoadMoreListener, which no registry serves:
// called when the list reaches its end while load-more is on.
package com.chanven.lib.cptr.loadmore;

public interface OnLoadMoreListener {
  /** Load the next page, then call PtrFrameLayout.loadMoreComplete(hasMore). */
  void loadMore();
}
