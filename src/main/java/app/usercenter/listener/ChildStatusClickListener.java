/*
 * Opens a two-option single-choice dialog for child status on the edit-profile screen, but only
 * when isSelf reports that the profile is the user's own.
 */
package app.usercenter.listener;

import android.view.View;

import com.velbevo.marryme.R;
import com.velbevo.marryme.usercenter.EditBaseInfoActivity;

import java.util.ArrayList;

import app.dialog2.SingleChoiceDialog;

/**
 * 编辑个人信息界面, 孩子状态点击事件
 */
public class ChildStatusClickListener implements View.OnClickListener {

    /**
     * Package-visible so ChildStatusSelectListener can reach the activity through this object.
     */
    final EditBaseInfoActivity activity;

    public ChildStatusClickListener(EditBaseInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (EditBaseInfoActivity.isSelf(activity)) {
            SingleChoiceDialog dialog = new SingleChoiceDialog();
            dialog.title = activity.getResources().getString(R.string.feedback_info_edit_children);
            ArrayList<String> list = new ArrayList<>();
            // Option order matters: the select listener stores index + 1, so the first option
            // becomes "1" and the second "2".
            list.add("有");
            list.add("无");
            dialog.choices = list;
            dialog.listener = new ChildStatusSelectListener(this);
            dialog.show(activity.getSupportFragmentManager(), "BaseSinglePickerDialog");
        }
    }
}
