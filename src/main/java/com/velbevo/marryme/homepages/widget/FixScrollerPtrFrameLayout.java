package com.velbevo.marryme.homepages.widget;

import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.chanven.lib.cptr.PtrFrameLayout;

import d.d.a.a.b_2;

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
        // On ACTION_UP the disallow flag is cleared and a(true) is called before anything else, so
        // a child's request lasts at most until the gesture ends. The release itself is still
        // handled in the switch below.
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                requestDisallowInterceptTouchEvent(false);
                a(true);
                break;
        }
        // While a child holds the flag, every event goes straight to a(event) and skips the pull
        // logic.
        if (disallowIntercept) {
            return a(event);
        }
        if (!isEnabled() || h == null || o == null) {
            return a(event);
        }
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                D = false;

                // remember the press position
                C.k = true;
                C.h = C.e;
                C.b.set(event.getX(), event.getY());

                // abort a running scroll
                if (r.c) {
                    if (!r.b.isFinished()) {
                        r.b.forceFinished(true);
                    }
                    g();
                    r.a();
                }

                x = false;
                a(event);
                // Returning true on ACTION_DOWN keeps the rest of the gesture coming to this
                // layout.
                return true;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                C.k = false;
                if (!C.c()) {
                    return a(event);
                }

                if (PtrFrameLayout.a) {
                    d.d.a.a.e.a_2.a(g, "call onRelease when user release");
                }
                d(false);

                if (C.d()) {
                    k();
                    return true;
                }
                return a(event);

            case MotionEvent.ACTION_MOVE:
                this.y = event;
                // offset since the last move, vertical part damped by the resistance
                PointF lastMove = C.b;
                C.c = event.getX() - lastMove.x;
                // For example, a 30 px drag with C.j of 1.5 gives an offsetY of 20.
                C.d = (event.getY() - lastMove.y) / C.j;
                lastMove.set(event.getX(), event.getY());
                float offsetX = C.c;
                float offsetY = C.d;

                // Once x is set, the rest of the gesture bypasses the pull. It is only cleared on
                // the next ACTION_DOWN.
                if (v && !x && Math.abs(offsetX) > s && Math.abs(offsetX) > Math.abs(offsetY)) {
                    if (C.e()) {
                        x = true;
                    }
                }
                if (x) {
                    return a(event);
                }

                // An offsetY of 0 counts as moving up.
                boolean moveDown = offsetY > 0;
                boolean moveUp = !moveDown;
                boolean canMoveUp = C.c();

                if (PtrFrameLayout.a) {
                    d.d.a.a.e.a_2.b(g,
                            "ACTION_MOVE: offsetY:%s, currentPos: %s, moveUp: %s, canMoveUp: %s, moveDown: %s: canMoveDown: %s", offsetY,
                            C.e, moveUp, canMoveUp, moveDown, q != null && ((b_2) q).a(this, h, o));
                }

                // disable move when header not reach top
                if (moveDown && q != null && !((b_2) q).a(this, h, o)) {
                    return a(event);
                }

                // Upward movement is applied only when C.c() holds. Downward movement is applied
                // whenever the check above has passed.
                if ((moveUp && canMoveUp) || moveDown) {
                    a(offsetY);
                    return true;
                }
        }
        return a(event);
    }

    @Override
    public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        this.disallowIntercept = disallowIntercept;
        super.requestDisallowInterceptTouchEvent(disallowIntercept);
    }
}
