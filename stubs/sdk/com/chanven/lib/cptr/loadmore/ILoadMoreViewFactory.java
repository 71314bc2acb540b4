// Stand-in for the cptr pull-to-refresh library's load-more footer factory type, which no registry
// serves: makes the footer row shown under the list and shows its state.
package com.chanven.lib.cptr.loadmore;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * The library's factory instead makes footer objects with a show method for each state.
 */
public interface ILoadMoreViewFactory {
  int STATE_IDLE = 0;
  int STATE_LOADING = 1;
  int STATE_NO_MORE = 2;

  View createFooterView(Context context, ViewGroup parent);

  /** state is one of STATE_*. */
  void showState(View footer, int state);
}
