/*
 * Pulling down at the top grows the header. onTouchEvent starts a pull when the view is scrolled
 * to the top and the finger moves down, and turns the pulled distance into extra height through
 * applyZoom. On release, restoreZoom animates that extra height back to zero. applyZoom records
 * the views' measured and layout heights when a zoom begins and puts the layout heights back when
 * it ends. Separately, dispatchTouchEvent reports touch-down and release scroll positions to an
 * optional PullZoomListener, and onScrollChanged shifts the header for parallax, measured from
 * headerTop, which is set through setHeaderTop.
 */
package com.velbevo.marryme.usercenter.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import app.widget.PullZoomLayoutListener;

/**
 * Vertical scroll view whose header grows when it is pulled down at the top and shrinks back on
 * release. The header is the descendant tagged "header" (else the first child of the content),
 * the growing view the one tagged "zoom" (else the header itself).
 */
public class PullZoomView extends ScrollView {

    /**
     * When true, onScrollChanged moves the header at half the scroll speed.
     */
    private boolean isParallax = true;
    /**
     * When false, pulls at the top scroll normally and the header never grows.
     */
    private boolean isZoomEnable = true;
    /**
     * The header grows by the pulled distance divided by this.
     */
    private float sensitive = 1.5F;
    /**
     * Length of the shrink-back animation, in milliseconds.
     */
    private int zoomTime = 300;
    private PullZoomListener scrollListener;

    private View headerView;
    private View zoomView;
    /**
     * Scroll position of the header's top; parallax offsets are measured from it.
     */
    private int headerTop;

    /**
     * True from the first downward move at the top until release, or until the pull is pushed back
     * to zero.
     */
    private boolean pulling;
    /**
     * Finger distance in px since the pull began, before dividing by sensitive.
     */
    private float pullDistance;
    private float lastY;
    private int startX;
    private int startY;

    private boolean zoomed;
    /**
     * Extra height currently applied, never negative.
     */
    private int currentExtra;
    /**
     * Captured when a zoom starts: the measured heights to grow from, and the layout heights to
     * restore at the end.
     */
    private int headerBase;
    private int zoomBase;
    private int headerLayoutHeight;
    private int zoomLayoutHeight;
    private ValueAnimator restoreAnimator;

    public PullZoomView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setIsParallax(boolean isParallax) {
        this.isParallax = isParallax;
    }

    public void setIsZoomEnable(boolean isZoomEnable) {
        this.isZoomEnable = isZoomEnable;
    }

    public void setSensitive(float sensitive) {
        this.sensitive = sensitive;
    }

    public void setZoomTime(int zoomTime) {
        this.zoomTime = zoomTime;
    }

    public void setOnScrollListener(PullZoomListener listener) {
        this.scrollListener = listener;
    }

    public static void setHeaderTop(PullZoomView view, int top) {
        view.headerTop = top;
    }

    public static View getHeaderView(PullZoomView view) {
        return view.headerView;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        headerView = findViewWithTag("header");
        zoomView = findViewWithTag("zoom");
        // The header falls back to the first child of the content view, or to the content itself
        // if it has no children.
        if (headerView == null && getChildCount() > 0) {
            View content = getChildAt(0);
            if (content instanceof ViewGroup && ((ViewGroup) content).getChildCount() > 0) {
                headerView = ((ViewGroup) content).getChildAt(0);
            } else {
                headerView = content;
            }
        }
        if (zoomView == null) {
            zoomView = headerView;
        }
        if (headerView != null) {
            // The layout listener is added only when there is a header. With none, zoomView is
            // null too, so neither zoom nor parallax runs.
            getViewTreeObserver().addOnGlobalLayoutListener(new PullZoomLayoutListener(this));
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            // lastY is also set here, because a child may take ACTION_DOWN so that onTouchEvent
            // never sees it.
            lastY = ev.getY();
            startX = getScrollX();
            startY = getScrollY();
            if (scrollListener != null) {
                scrollListener.onScrollStart(startX, startY);
            }
        }
        boolean handled = super.dispatchTouchEvent(ev);
        // Called after super handles the final event, so getScrollX/Y give the position at
        // release, paired with startX/startY from touch-down.
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && scrollListener != null) {
            scrollListener.onScrollStop(getScrollX(), getScrollY(), startX, startY);
        }
        return handled;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE: {
                // dy is positive when the finger moves down.
                float dy = ev.getY() - lastY;
                lastY = ev.getY();
                // A pull starts only at scrollY 0 with a downward move; once pulling, moves in
                // either direction feed it.
                if (isZoomEnable && zoomView != null && (pulling || (getScrollY() == 0 && dy > 0))) {
                    if (!pulling) {
                        pulling = true;
                        if (restoreAnimator != null) {
                            restoreAnimator.cancel();
                        }
                        // Restarting from currentExtra times sensitive picks up a header that is
                        // still shrinking. For example, an extra of 40 with sensitive 1.5 resumes
                        // at distance 60, so the header does not jump.
                        pullDistance = currentExtra * sensitive;
                    }
                    pullDistance += dy;
                    if (pullDistance > 0) {
                        // For example, 90 px pulled with sensitive 1.5 gives 60 px of extra
                        // height.
                        applyZoom((int) (pullDistance / sensitive));
                        // Returning true keeps ScrollView from scrolling while the header grows.
                        return true;
                    }
                    // Pushed back past the start: the list scrolls again from this point.
                    pulling = false;
                    applyZoom(0);
                    // A synthetic ACTION_DOWN lets ScrollView begin a fresh drag from this point.
                    resendAs(ev, MotionEvent.ACTION_DOWN);
                    return true;
                }
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (pulling) {
                    pulling = false;
                    restoreZoom();
                    // ACTION_CANCEL ends ScrollView's drag, so the pull's moves do not start a
                    // fling.
                    resendAs(ev, MotionEvent.ACTION_CANCEL);
                    return true;
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (isParallax && headerView != null) {
            // The header moves at half the scroll speed while it is in view.
            int offset = t - headerTop;
            if (offset <= 0) {
                headerView.setTranslationY(0);
            } else if (offset <= headerView.getHeight()) {
                headerView.setTranslationY(offset / 2.0F);
            }
        }
        if (scrollListener != null) {
            scrollListener.onScrollChanged(l, t, oldl, oldt);
        }
    }

    private void resendAs(MotionEvent ev, int action) {
        // A copy is changed and recycled, so the caller's event is left untouched.
        MotionEvent copy = MotionEvent.obtain(ev);
        copy.setAction(action);
        super.onTouchEvent(copy);
        copy.recycle();
    }

    private void restoreZoom() {
        // Animates from the present extra down to 0; the final frame's applyZoom(0) puts back the
        // layout heights.
        restoreAnimator = ValueAnimator.ofInt(currentExtra, 0);
        restoreAnimator.setDuration(zoomTime);
        restoreAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                applyZoom((Integer) animation.getAnimatedValue());
            }
        });
        restoreAnimator.start();
    }

    /**
     * Grows the header and the zoom view by extra px; 0 puts back their own layout heights.
     */
    private void applyZoom(int extra) {
        currentExtra = Math.max(0, extra);
        if (currentExtra == 0) {
            // Only after a zoom was applied are the captured layout heights valid to restore.
            if (zoomed) {
                zoomed = false;
                setLayoutHeight(headerView, headerLayoutHeight);
                if (zoomView != headerView) {
                    setLayoutHeight(zoomView, zoomLayoutHeight);
                }
            }
            return;
        }
        if (!zoomed) {
            zoomed = true;
            // Captured once per zoom, so growth is always measured from the unzoomed size and not
            // from the previous frame.
            headerBase = headerView.getHeight();
            zoomBase = zoomView.getHeight();
            // Layout heights may be MATCH_PARENT or WRAP_CONTENT; keeping them lets the views size
            // as before once restored.
            headerLayoutHeight = headerView.getLayoutParams().height;
            zoomLayoutHeight = zoomView.getLayoutParams().height;
        }
        setLayoutHeight(headerView, headerBase + currentExtra);
        // When zoom and header are the same view, it is grown only once.
        if (zoomView != headerView) {
            setLayoutHeight(zoomView, zoomBase + currentExtra);
        }
    }

    private static void setLayoutHeight(View view, int height) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.height = height;
        // setLayoutParams makes the view lay out again with the new height.
        view.setLayoutParams(params);
    }

    /**
     * Scroll callbacks; override the ones needed.
     */
    public static class PullZoomListener {

        public void onScrollStart(int l, int t) {
        }

        public void onScrollStop(int l, int t, int oldl, int oldt) {
        }

        public void onScrollChanged(int l, int t, int oldl, int oldt) {
        }
    }
}
