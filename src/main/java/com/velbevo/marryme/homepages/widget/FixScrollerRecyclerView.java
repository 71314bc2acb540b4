/*
 * Routes touch gestures between a scrolling list and its ancestors. Each move is classified by
 * comparing horizontal and vertical travel since the previous event, and the direct parent is then
 * told whether it may intercept. The last touch position is state shared between successive
 * dispatchTouchEvent calls. The nearest ViewPager ancestor is found once the view is attached to a
 * window.
 */
package com.velbevo.marryme.homepages.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewParent;

import androidx.viewpager.widget.ViewPager;

/**
 * 与 ViewPager 嵌套使用的 RecyclerView，根据滑动方向决定是否允许父控件拦截触摸事件
 */
public class FixScrollerRecyclerView extends StopLoadingWhenScrollRecycleView{

    /**
     * Position of the previous dispatched event in this view's coordinates, truncated to int. It
     * is updated after every event, including ACTION_DOWN, so each move's delta is measured from
     * the event just before it.
     */
    public int lastX = 0;
    public int lastY = 0;

    public ViewPager viewPager;

    public FixScrollerRecyclerView(Context context) {
        this(context, null);
    }

    public FixScrollerRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FixScrollerRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        int x = (int) ev.getX();
        int y = (int) ev.getY();

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_UP:
                break;
            case MotionEvent.ACTION_MOVE:
                // Example: a move from (100, 200) to (130, 210) gives deltaX 30 and deltaY 10, so
                // it counts as horizontal and the parent may not intercept. Equal magnitudes count
                // as vertical and let the parent intercept.
                int deltaX = x - lastX;
                int deltaY = y - lastY;

                // 横向滑动时禁止父控件拦截，纵向滑动时交给父控件处理
                if (Math.abs(deltaX) > Math.abs(deltaY)) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                } else {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                // Whatever the direction, a ViewPager found among the ancestors is told not to
                // intercept on each move.
                if (viewPager != null) {
                    viewPager.requestDisallowInterceptTouchEvent(true);
                }
        }
        lastX = x;
        lastY = y;
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        ViewParent parent = getParent();
        // Walks up the ancestors and keeps the nearest ViewPager; if there is none, the field
        // keeps its previous value.
        while (parent != null) {
            if (parent instanceof ViewPager) {
                viewPager = (ViewPager) parent;
                break;
            }
            parent = parent.getParent();
        }
    }
}
