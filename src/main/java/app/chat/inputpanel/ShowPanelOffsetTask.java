/*
 * Posts, on the event id showVoicePanel uses for the voice height, the cached keyboard height less
 * 89dp converted by dpToPx.
 */
package app.chat.inputpanel;

import app.common.util.event.EventBus;
import app.util.AppUtils;

/**
 * 设置InputPanel偏移值Task
 */

public class ShowPanelOffsetTask implements Runnable {

    public ShowPanelOffsetTask(InputPanelController inputPanelController) {
    }

    @Override
    public void run() {
        EventBus.getInstance().post(2131165218,
                InputPanelController.keyboardHeight - AppUtils.dpToPx(89));
    }


}
