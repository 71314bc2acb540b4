/*
 * Timer task that eases a loop picker's offset onto the nearest item boundary. Each run moves a
 * tenth of the remaining distance, and at least one pixel. When nothing remains, it posts 3000 to
 * finish.
 */
package app.ui.picker;

import com.velbevo.marryme.usercenter.widget.pickview.LoopChoiceView;

import java.util.TimerTask;

public final class SnapScrollTask extends TimerTask {

    public int offset;
    public int remainingDistance;
    public int step;
    public final LoopChoiceView loopView;

    public SnapScrollTask(LoopChoiceView view, int offset) {
        this.loopView = view;
        this.offset = offset;
        remainingDistance = Integer.MAX_VALUE;
        step = 0;
    }

    @Override
    public final void run() {
        if (remainingDistance == Integer.MAX_VALUE) {
            // distance to the nearest item boundary
            float f = loopView.itemHeight * loopView.lineSpacing;
            // For example, with f = 60, an offset of -25 becomes 35, which is past half, so 25
            // remains. An offset of 10 gives -10.
            offset = (int) ((offset + f) % f);
            if (offset > f / 2.0f) {
                remainingDistance = (int) (f - offset);
            } else {
                remainingDistance = -offset;
            }
        }
        step = (int) (0.1F * remainingDistance);
        // Once a tenth of the distance rounds to 0, one-pixel steps close the last gap.
        if (step == 0)
            if (remainingDistance < 0)
                step = -1;
            else
                step = 1;
        if (Math.abs(remainingDistance) <= 0) {
            loopView.stopScroll();
            loopView.handler.sendEmptyMessage(3000);
            return;
        } else {
            loopView.scrollOffset += step;
            loopView.handler.sendEmptyMessage(1000);
            remainingDistance -= step;
            return;
        }
    }

}
