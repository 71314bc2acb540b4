// Stand-in for the cptr pull-to-refresh library's PtrClassicFrameLayout, which no registry serves:
// a PtrFrameLayout that starts with a one-line text header until setHeaderView replaces it.
package com.chanven.lib.cptr;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.chanven.lib.cptr.indicator.PtrIndicator;

public class PtrClassicFrameLayout extends PtrFrameLayout {
  private TextHeader classicHeader;

  public PtrClassicFrameLayout(Context context) {
    this(context, null);
  }

  public PtrClassicFrameLayout(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public PtrClassicFrameLayout(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    // This stub's header is a single TextView; the library's PtrClassicFrameLayout uses a
    // PtrClassicDefaultHeader with a rotating arrow, a progress bar and a last-update line.
    classicHeader = new TextHeader(context);
    setHeaderView(classicHeader);
    addPtrUIHandler(classicHeader);
  }

  @Override
  public void setHeaderView(View header) {
    if (classicHeader != null && header != classicHeader) {
      removePtrUIHandler(classicHeader);
      classicHeader = null;
    }
    super.setHeaderView(header);
  }

  /** Says what a release would do now. */
  private static class TextHeader extends TextView implements PtrUIHandler {
    TextHeader(Context context) {
      super(context);
      int pad = Math.round(15 * context.getResources().getDisplayMetrics().density);
      setPadding(pad, pad, pad, pad);
      setGravity(Gravity.CENTER);
      setTextColor(0xff999999);
      onUIReset(null);
    }

    @Override
    public void onUIReset(PtrFrameLayout frame) {
      setText("下拉刷新");
    }

    @Override
    public void onUIRefreshPrepare(PtrFrameLayout frame) {
      setText("下拉刷新");
    }

    @Override
    public void onUIRefreshBegin(PtrFrameLayout frame) {
      setText("正在刷新...");
    }

    @Override
    public void onUIRefreshComplete(PtrFrameLayout frame) {
      setText("刷新完成");
    }

    @Override
    public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator indicator) {
      if (status == PTR_STATUS_PREPARE && isUnderTouch) {
        boolean over = indicator.getCurrentPosY() >= indicator.getHeaderHeight() * RATIO_TO_REFRESH;
        setText(over ? "释放立即刷新" : "下拉刷新");
      }
    }
  }
}
