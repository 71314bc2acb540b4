/*
 * Records the header view's top in PullZoomView once, on the first global layout, then stops
 * listening.
 */
package app.widget;

import android.view.ViewTreeObserver;

import com.velbevo.marryme.usercenter.widget.PullZoomView;

/**
 * 下拉缩放布局监听。
 */
public class PullZoomLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final PullZoomView zoomView;

    public PullZoomLayoutListener(PullZoomView zoomView) {
        this.zoomView = zoomView;
    }

    @Override
    public void onGlobalLayout() {
        // Removed first, so later layout passes do not reset the header top.
        zoomView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        // Read during a global layout callback, so the header view has been laid out and getTop
        // reflects its position.
        PullZoomView.setHeaderTop(zoomView, PullZoomView.getHeaderView(zoomView).getTop());
    }
}
