/*
 * Runs a loop picker's timer-driven work through this handler: code 1000 redraws the view, 2000
 * calls settleSnap and 3000 calls finishScroll.
 */
package app.ui.picker;

import android.os.Handler;
import android.os.Message;

import com.velbevo.marryme.usercenter.widget.pickview.LoopChoiceView;

public final class LoopChoiceHandler extends Handler {

    public final LoopChoiceView loopView;

    public LoopChoiceHandler(LoopChoiceView view) {
        loopView = view;
    }

    @Override
    public final void handleMessage(Message message) {
        if (message.what == 1000)
            loopView.invalidate();
        if (message.what == 2000)
            LoopChoiceView.settleSnap(loopView);
        else if (message.what == 3000)
            loopView.finishScroll();
        super.handleMessage(message);
    }
}
