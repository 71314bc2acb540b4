/*
 * Timer task that moves a loop picker after a fling, one step per run, until the velocity decays,
 * then asks the view to snap. It writes the view's scrollOffset directly and posts handler
 * messages for redraws and for the final snap.
 */
package app.ui.picker;

import com.velbevo.marryme.usercenter.widget.pickview.LoopChoiceView;

import java.util.TimerTask;

public final class FlingScrollTask extends TimerTask {

    public float currentVelocity;
    public final LoopChoiceView loopView;
    public final float velocity;

    public FlingScrollTask(LoopChoiceView view, float velocity) {
        this.loopView = view;
        this.velocity = velocity;
        // Integer.MAX_VALUE marks a starting velocity that has not been set yet; the first run
        // sets it.
        currentVelocity = Integer.MAX_VALUE;
    }

    @Override
    public final void run() {
        if (currentVelocity == Integer.MAX_VALUE) {
            if (Math.abs(velocity) > 2000F)
                if (velocity > 0.0F)
                    currentVelocity = 2000F;
                else
                    currentVelocity = -2000F;
            else
                currentVelocity = velocity;
        }
        if (Math.abs(currentVelocity) >= 0.0F && Math.abs(currentVelocity) <= 20F) {
            loopView.stopScroll();
            loopView.handler.sendEmptyMessage(2000);
            return;
        }
        // Each step is a hundredth of the velocity. For example, a velocity of 1500 moves the
        // offset 15 px per run while the velocity drops by 20 each run.
        int i = (int) ((currentVelocity * 10F) / 1000F);
        loopView.scrollOffset -= i;
        if (!this.loopView.loop) {
            // clamp the offset at the first and last item and bounce back
            float f = this.loopView.itemHeight * this.loopView.lineSpacing;

            if (this.loopView.scrollOffset <= (int) ((-this.loopView.selectedIndex) * f)) {
                // After a clamp, the decay below turns 40 into 20, so the next run takes the stop
                // branch.
                currentVelocity = 40F;
                this.loopView.scrollOffset = (int) ((-this.loopView.selectedIndex) * f);
            } else {
                int j = this.loopView.items.size() - 1;
                if (this.loopView.scrollOffset >= (int) ((j - this.loopView.selectedIndex) * f)) {
                    this.loopView.scrollOffset = (int) ((this.loopView.items.size() - 1 - this.loopView.selectedIndex) * f);
                    currentVelocity = -40F;
                }
            }
        }
        if (currentVelocity < 0.0F) {
            currentVelocity += 20F;
        } else {
            currentVelocity -= 20F;
        }
        loopView.handler.sendEmptyMessage(1000);
    }

}
