/*
 * Each message slows the picker's velocity by 2 toward zero and redraws it. Below 2, the velocity
 * is set to zero, the scroll timer is cancelled and cleared, and onScrollEnd is called once. For
 * example, 7 goes to 5, then 3, then 1, then stops.
 */
package app.ui.picker;

import android.os.Handler;
import android.os.Message;

import com.velbevo.marryme.usercenter.widget.pickview.PickerView;

public class PickerScrollHandler extends Handler {
    /**
     * ScrollHandler给PickerView发消息，控制其惯性滑动
     */
    public final PickerView picker;

    public PickerScrollHandler(PickerView picker) {
        this.picker = picker;
    }

    @Override
    public void handleMessage(Message msg) {
        if (Math.abs(picker.getVelocity()) < 2.0f) {
            picker.setVelocity(0.0f);
            if (picker.getScrollTimer() != null) {
                picker.getScrollTimer().cancel();
                picker.setScrollTimer(null);
                picker.onScrollEnd();
            }
        } else {
            picker.setVelocity(picker.getVelocity() - ((picker.getVelocity() / Math.abs(picker.getVelocity())) * 2.0f));
        }
        picker.invalidate();
    }
}
