// Stand-in for the cptr pull-to-refresh library's PtrFrameLayout, which no registry serves: a
// layout with a header above its content (a list). Pulling the content down moves both; released
// past the header it calls the PtrHandler's onRefreshBegin and keeps the header shown until
// refreshComplete. When the content is a RecyclerView that reaches its end, it calls the
// OnLoadMoreListener until loadMoreComplete, and shows the footer in a RecyclerAdapterWithHF.
package com.chanven.lib.cptr;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.chanven.lib.cptr.indicator.PtrIndicator;
import com.chanven.lib.cptr.loadmore.ILoadMoreViewFactory;
import com.chanven.lib.cptr.loadmore.OnLoadMoreListener;
import com.chanven.lib.cptr.recyclerview.RecyclerAdapterWithHF;

import java.util.ArrayList;
import java.util.List;

public class PtrFrameLayout extends ViewGroup {
  public static final byte PTR_STATUS_INIT = 1;
  public static final byte PTR_STATUS_PREPARE = 2;
  public static final byte PTR_STATUS_LOADING = 3;
  public static final byte PTR_STATUS_COMPLETE = 4;

  /** A finger move of this many px moves the header by one. */
  private static final float RESISTANCE = 1.7f;
  /** Released below headerHeight * this, the pull springs back without a refresh. */
  static final float RATIO_TO_REFRESH = 1.2f;
  /**
   * Fixed here, as are the resistance and refresh ratio above. The library lets setResistance,
   * setRatioOfHeaderHeightToRefresh, setDurationToClose and setDurationToCloseHeader change them,
   * and it uses separate durations for closing and for going back to the header.
   */
  private static final int SCROLL_MS = 200;

  private final PtrIndicator indicator = new PtrIndicator();
  private final List<PtrUIHandler> uiHandlers = new ArrayList<>();
  private final int touchSlop;
  private PtrHandler ptrHandler;
  private View headerView;
  private byte status = PTR_STATUS_INIT;
  private ValueAnimator scroll;

  private boolean disableWhenHorizontalMove;
  private boolean preventForHorizontal;
  /** This gesture moved the header, so the children were sent a cancel. */
  private boolean pulled;
  private float downX;
  private float lastX;
  private float lastY;
  private float pendingMove;

  private OnLoadMoreListener loadMoreListener;
  private ILoadMoreViewFactory footerFactory;
  private View footerView;
  private boolean loadMoreEnable;
  private boolean loadingMore;
  private boolean hasMore = true;
  private RecyclerView watchedList;
  private final Runnable loadMoreCheck = new Runnable() {
    @Override
    public void run() {
      checkLoadMore();
    }
  };
  private final RecyclerView.OnScrollListener listWatcher = new RecyclerView.OnScrollListener() {
    @Override
    public void onScrollStateChanged(RecyclerView list, int newState) {
      if (newState == RecyclerView.SCROLL_STATE_IDLE) {
        list.post(loadMoreCheck);
      }
    }

    @Override
    public void onScrolled(RecyclerView list, int dx, int dy) {
      if (dy > 0) {
        list.post(loadMoreCheck);
      }
    }
  };

  public PtrFrameLayout(Context context) {
    this(context, null);
  }

  public PtrFrameLayout(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  /**
   * Only passes attrs to the super class and reads no ptr_* attributes, unlike the library, which
   * takes the header and content ids, resistance and durations from them.
   */
  public PtrFrameLayout(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
  }

  // ---- header and content ----

  public void setHeaderView(View header) {
    // Here a header comes only from this call; the library can also take it from the layout's
    // children once they are inflated.
    if (headerView != null && headerView != header) {
      removeView(headerView);
    }
    headerView = header;
    if (header.getParent() != this) {
      addView(header);
    }
  }

  public View getHeaderView() {
    return headerView;
  }

  /** The first child that is not the header. */
  public View getContentView() {
    for (int i = 0; i < getChildCount(); i++) {
      if (getChildAt(i) != headerView) {
        return getChildAt(i);
      }
    }
    return null;
  }

  public void setPtrHandler(PtrHandler handler) {
    ptrHandler = handler;
  }

  public void addPtrUIHandler(PtrUIHandler handler) {
    if (handler != null && !uiHandlers.contains(handler)) {
      uiHandlers.add(handler);
    }
  }

  public void removePtrUIHandler(PtrUIHandler handler) {
    uiHandlers.remove(handler);
  }

  /** When on, a sideways drag that starts at rest goes to the children and never pulls. */
  public void disableWhenHorizontalMove(boolean disable) {
    disableWhenHorizontalMove = disable;
  }

  public boolean isRefreshing() {
    return status == PTR_STATUS_LOADING;
  }

  @Override
  protected LayoutParams generateDefaultLayoutParams() {
    return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
  }

  @Override
  protected void onMeasure(int widthSpec, int heightSpec) {
    super.onMeasure(widthSpec, heightSpec);
    int width = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
    int height = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
    for (int i = 0; i < getChildCount(); i++) {
      View child = getChildAt(i);
      if (child.getVisibility() == GONE) {
        continue;
      }
      LayoutParams lp = child.getLayoutParams();
      int w = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
      if (lp != null && lp.width >= 0) {
        w = MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY);
      }
      int h;
      if (child == headerView) {
        // A header is as tall as its content: a bare View header is 0 px.
        h = lp != null && lp.height >= 0
            ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
            : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
      } else {
        h = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
      }
      child.measure(w, h);
    }
    indicator.setHeaderHeight(headerView == null ? 0 : headerView.getMeasuredHeight());
  }

  @Override
  protected void onLayout(boolean changed, int l, int t, int r, int b) {
    int pos = indicator.getCurrentPosY();
    int left = getPaddingLeft();
    int top = getPaddingTop();
    for (int i = 0; i < getChildCount(); i++) {
      View child = getChildAt(i);
      if (child.getVisibility() == GONE) {
        continue;
      }
      int w = child.getMeasuredWidth();
      int h = child.getMeasuredHeight();
      if (child == headerView) {
        child.layout(left, top + pos - h, left + w, top + pos);
      } else {
        child.layout(left, top + pos, left + w, top + pos + h);
      }
    }
  }

  @Override
  public void onViewAdded(View child) {
    super.onViewAdded(child);
    watchList();
  }

  @Override
  public void onViewRemoved(View child) {
    super.onViewRemoved(child);
    watchList();
  }

  @Override
  protected void onDetachedFromWindow() {
    stopScroll();
    super.onDetachedFromWindow();
  }

  // ---- touch ----

  /** Hands the event to the children as a plain ViewGroup would. */
  public boolean dispatchTouchEventSupper(MotionEvent event) {
    return super.dispatchTouchEvent(event);
  }

  @Override
  public boolean dispatchTouchEvent(MotionEvent event) {
    View content = getContentView();
    if (!isEnabled() || content == null || headerView == null) {
      return dispatchTouchEventSupper(event);
    }
    switch (event.getActionMasked()) {
      case MotionEvent.ACTION_DOWN:
        downX = lastX = event.getX();
        lastY = event.getY();
        pendingMove = 0;
        pulled = false;
        preventForHorizontal = false;
        indicator.setUnderTouch(true);
        stopScroll();
        dispatchTouchEventSupper(event);
        return true;

      case MotionEvent.ACTION_MOVE: {
        float dx = event.getX() - lastX;
        float dy = (event.getY() - lastY) / RESISTANCE;
        lastX = event.getX();
        lastY = event.getY();
        if (disableWhenHorizontalMove && !preventForHorizontal && !pulled
            && indicator.getCurrentPosY() == 0
            && Math.abs(event.getX() - downX) > touchSlop && Math.abs(dx) > Math.abs(dy)) {
          preventForHorizontal = true;
        }
        if (preventForHorizontal) {
          return dispatchTouchEventSupper(event);
        }
        boolean down = dy > 0;
        if (down && (ptrHandler == null || !ptrHandler.checkCanDoRefresh(this, content, headerView))) {
          return dispatchTouchEventSupper(event);
        }
        if (down || indicator.getCurrentPosY() > 0) {
          if (!pulled) {
            pulled = true;
            MotionEvent cancel = MotionEvent.obtain(event);
            cancel.setAction(MotionEvent.ACTION_CANCEL);
            dispatchTouchEventSupper(cancel);
            cancel.recycle();
          }
          movePos(dy);
          return true;
        }
        return dispatchTouchEventSupper(event);
      }

      case MotionEvent.ACTION_UP:
      case MotionEvent.ACTION_CANCEL:
        indicator.setUnderTouch(false);
        if (indicator.getCurrentPosY() > 0) {
          onRelease();
        }
        if (pulled) {
          return true;
        }
        return dispatchTouchEventSupper(event);

      default:
        return dispatchTouchEventSupper(event);
    }
  }

  private void movePos(float delta) {
    pendingMove += delta;
    int step = (int) pendingMove;
    pendingMove -= step;
    setPos(Math.max(0, indicator.getCurrentPosY() + step));
  }

  private void setPos(int to) {
    int from = indicator.getCurrentPosY();
    if (to == from) {
      return;
    }
    if (from == 0 && status == PTR_STATUS_INIT) {
      status = PTR_STATUS_PREPARE;
      for (PtrUIHandler handler : new ArrayList<>(uiHandlers)) {
        handler.onUIRefreshPrepare(this);
      }
    }
    indicator.setCurrentPos(to);
    for (int i = 0; i < getChildCount(); i++) {
      getChildAt(i).offsetTopAndBottom(to - from);
    }
    invalidate();
    for (PtrUIHandler handler : new ArrayList<>(uiHandlers)) {
      handler.onUIPositionChange(this, indicator.isUnderTouch(), status, indicator);
    }
    if (to == 0 && (status == PTR_STATUS_PREPARE || status == PTR_STATUS_COMPLETE)) {
      reset();
    }
  }

  private void reset() {
    status = PTR_STATUS_INIT;
    for (PtrUIHandler handler : new ArrayList<>(uiHandlers)) {
      handler.onUIReset(this);
    }
  }

  /**
   * Always keeps the header at its height while refreshing, and starts a refresh only on release.
   * The library also offers setKeepHeaderWhenRefresh(false) and a pull-to-refresh mode that starts
   * as soon as the threshold is passed.
   */
  private void onRelease() {
    int headerHeight = indicator.getHeaderHeight();
    if (status == PTR_STATUS_PREPARE && indicator.getCurrentPosY() >= headerHeight * RATIO_TO_REFRESH) {
      beginRefresh();
    } else if (status == PTR_STATUS_LOADING) {
      scrollTo(headerHeight);
    } else {
      scrollTo(0);
    }
  }

  private void beginRefresh() {
    status = PTR_STATUS_LOADING;
    scrollTo(indicator.getHeaderHeight());
    for (PtrUIHandler handler : new ArrayList<>(uiHandlers)) {
      handler.onUIRefreshBegin(this);
    }
    // Last, so that a handler which completes at once ends the refresh it started.
    if (ptrHandler != null) {
      ptrHandler.onRefreshBegin(this);
    }
  }

  /** Shows the header and starts a refresh as if the user had pulled. */
  public void autoRefresh() {
    if (status != PTR_STATUS_INIT) {
      return;
    }
    status = PTR_STATUS_PREPARE;
    for (PtrUIHandler handler : new ArrayList<>(uiHandlers)) {
      handler.onUIRefreshPrepare(this);
    }
    beginRefresh();
  }

  /** Ends the refresh: the header goes back up. Does nothing when no refresh is running. */
  public void refreshComplete() {
    // Ends at once, whereas the library can hold the end back until a minimum loading time, set by
    // setLoadingMinTime, has passed.
    if (status != PTR_STATUS_LOADING) {
      return;
    }
    status = PTR_STATUS_COMPLETE;
    for (PtrUIHandler handler : new ArrayList<>(uiHandlers)) {
      handler.onUIRefreshComplete(this);
    }
    if (indicator.getCurrentPosY() == 0) {
      reset();
    } else if (!indicator.isUnderTouch()) {
      scrollTo(0);
    }
  }

  private void scrollTo(int target) {
    stopScroll();
    if (indicator.getCurrentPosY() == target) {
      return;
    }
    scroll = ValueAnimator.ofInt(indicator.getCurrentPosY(), target);
    scroll.setDuration(SCROLL_MS);
    scroll.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
      @Override
      public void onAnimationUpdate(ValueAnimator animation) {
        setPos((Integer) animation.getAnimatedValue());
      }
    });
    scroll.start();
  }

  private void stopScroll() {
    if (scroll != null) {
      ValueAnimator running = scroll;
      scroll = null;
      running.cancel();
    }
  }

  // ---- load more ----

  public void setOnLoadMoreListener(OnLoadMoreListener listener) {
    loadMoreListener = listener;
    watchList();
  }

  public void setFooterView(ILoadMoreViewFactory factory) {
    if (footerView != null && watchedList != null
        && watchedList.getAdapter() instanceof RecyclerAdapterWithHF) {
      ((RecyclerAdapterWithHF) watchedList.getAdapter()).removeFooter(footerView);
    }
    footerFactory = factory;
    footerView = null;
    updateFooter();
  }

  /** Turns load-more on or off; off also hides the footer and forgets a load in progress. */
  public void setLoadMoreEnable(boolean enable) {
    loadMoreEnable = enable;
    loadingMore = false;
    if (enable) {
      hasMore = true;
    }
    watchList();
    updateFooter();
  }

  /** Ends a load; with hasMore false no further load starts until setLoadMoreEnable(true). */
  public void loadMoreComplete(boolean hasMore) {
    loadingMore = false;
    this.hasMore = hasMore;
    updateFooter();
  }

  /**
   * Only RecyclerView content is watched for load-more; the library also handles ListView and
   * GridView content.
   */
  private void watchList() {
    View content = getContentView();
    RecyclerView list = content instanceof RecyclerView ? (RecyclerView) content : null;
    if (list == watchedList) {
      return;
    }
    if (watchedList != null) {
      watchedList.removeOnScrollListener(listWatcher);
    }
    watchedList = list;
    if (list != null) {
      list.addOnScrollListener(listWatcher);
    }
  }

  private void checkLoadMore() {
    if (!loadMoreEnable || loadingMore || !hasMore || loadMoreListener == null
        || status == PTR_STATUS_LOADING || watchedList == null) {
      return;
    }
    RecyclerView.Adapter<?> adapter = watchedList.getAdapter();
    if (adapter instanceof RecyclerAdapterWithHF) {
      adapter = ((RecyclerAdapterWithHF) adapter).getAdapter();
    }
    if (adapter == null || adapter.getItemCount() == 0 || watchedList.canScrollVertically(1)) {
      return;
    }
    loadingMore = true;
    updateFooter();
    loadMoreListener.loadMore();
  }

  private void updateFooter() {
    final RecyclerView list = watchedList;
    if (list == null || !(list.getAdapter() instanceof RecyclerAdapterWithHF)) {
      return;
    }
    if (list.isComputingLayout()) {
      list.post(new Runnable() {
        @Override
        public void run() {
          updateFooter();
        }
      });
      return;
    }
    RecyclerAdapterWithHF adapter = (RecyclerAdapterWithHF) list.getAdapter();
    if (loadMoreEnable && footerFactory != null) {
      if (footerView == null) {
        footerView = footerFactory.createFooterView(getContext(), list);
      }
      int state = loadingMore ? ILoadMoreViewFactory.STATE_LOADING
          : hasMore ? ILoadMoreViewFactory.STATE_IDLE : ILoadMoreViewFactory.STATE_NO_MORE;
      footerFactory.showState(footerView, state);
      adapter.addFooter(footerView);
    } else if (footerView != null) {
      adapter.removeFooter(footerView);
    }
  }
}
