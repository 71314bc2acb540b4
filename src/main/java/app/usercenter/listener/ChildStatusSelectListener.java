/*
 * Stores the chosen child status on the edit screen: it shows the matching text on the row and
 * writes the same code into the user info being edited.
 */
package app.usercenter.listener;

import com.velbevo.marryme.usercenter.EditBaseInfoActivity;

import app.ui.picker.OnItemSelectedListener;
import app.util.AppUtils;

/**
 * 孩子状态选择的回调
 */
public class ChildStatusSelectListener implements OnItemSelectedListener {

    private final ChildStatusClickListener holder;

    public ChildStatusSelectListener(ChildStatusClickListener holder) {
        this.holder = holder;
    }

    @Override
    public void onItemSelected(int index) {
        // Picker indexes start at 0 but stored codes start at 1, so index 0 gives "1" and index 1
        // gives "2".
        String indexStr = String.valueOf(index + 1);
        EditBaseInfoActivity.getChildStatusView(holder.activity).setActionText(AppUtils.getYesNoText(indexStr));
        EditBaseInfoActivity.getUserInfo(holder.activity).setChildStatus(indexStr);
    }
}
