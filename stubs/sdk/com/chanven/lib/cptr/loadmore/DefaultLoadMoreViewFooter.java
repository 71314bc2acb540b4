// Stand-in for the cptr pull-to-refresh library's DefaultLoadMoreViewFooter, which no registry
// serves: a one-line text footer that says whether more is loading or there is no more.
package com.chanven.lib.cptr.loadmore;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * A bare TextView, without the progress bar of the library's footer.
 */
public class DefaultLoadMoreViewFooter implements ILoadMoreViewFactory {
  @Override
  public View createFooterView(Context context, ViewGroup parent) {
    TextView text = new TextView(context);
    int pad = Math.round(12 * context.getResources().getDisplayMetrics().density);
    text.setPadding(pad, pad, pad, pad);
    text.setGravity(Gravity.CENTER);
    text.setTextColor(0xff999999);
    text.setTextSize(13);
    showState(text, STATE_IDLE);
    return text;
  }

  @Override
  public void showState(View footer, int state) {
    String label;
    if (state == STATE_LOADING) {
      label = "正在加载...";
    } else if (state == STATE_NO_MORE) {
      label = "没有更多了";
    } else {
      label = "上拉加载更多";
    }
    ((TextView) footer).setText(label);
  }
}
