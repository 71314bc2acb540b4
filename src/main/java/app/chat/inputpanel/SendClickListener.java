/*
 * Sends the typed message on an event, refusing empty text with a toast, then clears the field and
 * closes the panel.
 */
package app.chat.inputpanel;

import android.text.TextUtils;
import android.view.View;

import app.common.util.ToastHelper;
import app.common.util.event.EventBus;

/**
 * 消息发送点击事件
 */

public class SendClickListener implements View.OnClickListener {


    public final InputPanelController panel;

    public SendClickListener(InputPanelController panel){
        this.panel = panel;
    }

    @Override
    public void onClick(View view) {
        if (TextUtils.isEmpty(panel.inputPanel.getMsg())) {
            ToastHelper.showToast(panel.activity, "消息内容不能为空");
            return;
        }
        EventBus.getInstance().post(2131165211, panel.inputPanel.getMsg());
        // Cleared before hidePanel, which posts whatever text is left in the field, so the sent
        // text is not posted a second time.
        panel.inputPanel.setMsg("");
        panel.hidePanel();
    }
}
