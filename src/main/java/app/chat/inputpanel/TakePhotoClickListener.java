/*
 * Posts the take-photo event and then closes the input panel, which posts any text left in the
 * field.
 */
package app.chat.inputpanel;

import android.view.View;

import app.common.util.event.EventBus;

/**
 * 拍照点击事件
 */

public class TakePhotoClickListener implements View.OnClickListener {

    public final InputPanelController panel;

    public TakePhotoClickListener(InputPanelController panel) {
        this.panel = panel;
    }

    @Override
    public void onClick(View view) {
        EventBus.getInstance().post(2131165188);
        panel.hidePanel();
    }
}
