/*
 * Holds a fling velocity and the Timer that runs its decay, exposed through plain getters and
 * setters so a scroll handler can read, lower and replace them between ticks. onScrollEnd is an
 * empty hook for the moment the motion stops.
 */
package com.velbevo.marryme.usercenter.widget.pickview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.util.Timer;

/**
 * Holds the inertial-scroll state that PickerScrollHandler decays tick by tick. Nothing creates
 * this view yet; it draws nothing of its own.
 */
public class PickerView extends View {

    /**
     * Zero until setVelocity stores a value; this class never changes it itself.
     */
    private float velocity;
    private Timer scrollTimer;

    public PickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public float getVelocity() {
        return velocity;
    }

    public void setVelocity(float velocity) {
        this.velocity = velocity;
    }

    public Timer getScrollTimer() {
        return scrollTimer;
    }

    public void setScrollTimer(Timer scrollTimer) {
        this.scrollTimer = scrollTimer;
    }

    /**
     * Called once when the inertial scroll has stopped.
     */
    public void onScrollEnd() {
    }
}
