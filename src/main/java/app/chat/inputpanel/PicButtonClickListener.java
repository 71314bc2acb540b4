/*
 * Closes the input panel, posting any text left in the field, when the picture button listener
 * fires.
 */
package app.chat.inputpanel;

import android.view.View;

/**
 * 选择图片后隐藏面板的点击事件
 */

public class PicButtonClickListener implements View.OnClickListener {

    public final InputPanelController panel;

    public PicButtonClickListener(InputPanelController panel) {
        this.panel = panel;
    }

    @Override
    public void onClick(View view) {
        panel.hidePanel();
    }
}
