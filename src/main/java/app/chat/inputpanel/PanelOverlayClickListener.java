/*
 * Closes the input panel when the dialog's root layout itself receives a click that no child view
 * handled.
 */
package app.chat.inputpanel;

import android.view.View;

/**
 * 关闭面板事件
 */

public class PanelOverlayClickListener implements View.OnClickListener {

    public final InputPanelController.InputPanelLayout panelLayout;

    public PanelOverlayClickListener(InputPanelController.InputPanelLayout inputPanelLayout, InputPanelController inputPanelController) {
        panelLayout = inputPanelLayout;
    }

    @Override
    public void onClick(View view) {
        panelLayout.controller.hidePanel();
    }
}
