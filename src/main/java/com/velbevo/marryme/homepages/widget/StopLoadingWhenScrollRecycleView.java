/*
 * RecyclerView that adds a FrescoScrollListener bound to itself and sets its background resource
 * at construction.
 */
package com.velbevo.marryme.homepages.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

import app.homepage.listener.FrescoScrollListener;

/**
 * 滚动时停止加载图片的 RecyclerView
 */

public class StopLoadingWhenScrollRecycleView extends RecyclerView {
    public StopLoadingWhenScrollRecycleView(Context context) {
        this(context, null);
    }

    public StopLoadingWhenScrollRecycleView(Context context, AttributeSet attrs) {
        // This constructor calls RecyclerView's two-argument constructor instead of delegating to
        // the three-argument one, so the two setup lines are repeated below. Any change to them
        // must be made in both constructors.
        super(context, attrs);
        addOnScrollListener(new FrescoScrollListener(this));
        setBackgroundResource(2130968641);
    }

    public StopLoadingWhenScrollRecycleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        addOnScrollListener(new FrescoScrollListener(this));
        setBackgroundResource(2130968641);
    }
}
