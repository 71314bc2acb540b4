package com.velbevo.marryme.homepages.widget;

import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.chanven.lib.cptr.PtrFrameLayout;

/**
 * Pull-to-refresh layout whose pull handling steps aside while a child has asked it not to
 * intercept.
 */
public class FixScrollerPtrFrameLayout extends PtrClassicFrameLayout {
    public boolean disallowIntercept = false;

    public FixScrollerPtrFrameLayout(Context context) {
        super(context);
    }

    public FixScrollerPtrFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FixScrollerPtrFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // On ACTION_UP or ACTION_CANCEL the disallow flag is cleared and disableWhenHorizontalMove(true) is called before anything else, so
        // a child's request lasts at most until the gesture ends. The release itself is still
        // handled by the library code below.
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                requestDisallowInterceptTouchEvent(false);
                disableWhenHorizontalMove(true);
                break;
        }
        // While a child holds the flag, every event goes straight to dispatchTouchEventSupper(event) and skips the pull
        // logic.
        if (disallowIntercept) {
            return dispatchTouchEventSupper(event);
        }
        // Otherwise the library's own pull handling runs.
        return super.dispatchTouchEvent(event);
    }

    @Override
    public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        this.disallowIntercept = disallowIntercept;
        super.requestDisallowInterceptTouchEvent(disallowIntercept);
    }
}
