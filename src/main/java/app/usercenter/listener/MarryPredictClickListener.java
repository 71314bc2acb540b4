/*
 * Opens a three-option single-choice dialog for the expected wedding time on the edit-profile
 * screen, only when isSelf reports that the profile is the user's own. MarryPredictSelectListener
 * handles the pick.
 */
package app.usercenter.listener;

import android.view.View;

import com.velbevo.marryme.R;
import com.velbevo.marryme.usercenter.EditBaseInfoActivity;

import java.util.ArrayList;

import app.dialog2.SingleChoiceDialog;

/**
 * 编辑个人信息界面, 期望结婚时间点击事件
 */
public class MarryPredictClickListener implements View.OnClickListener {

    /**
     * Package-visible so MarryPredictSelectListener can reach the activity through this object.
     */
    final EditBaseInfoActivity activity;

    public MarryPredictClickListener(EditBaseInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (EditBaseInfoActivity.isSelf(activity)) {
            SingleChoiceDialog dialog = new SingleChoiceDialog();
            dialog.title = activity.getResources().getString(R.string.feedback_info_edit_hope_time);
            ArrayList<String> list = new ArrayList<>();
            // Order matters: the select listener stores index + 1, so these options map to "1",
            // "2" and "3".
            list.add("半年内");
            list.add("一年内");
            list.add("两年内");
            dialog.choices = list;
            dialog.listener = new MarryPredictSelectListener(this);
            dialog.show(activity.getSupportFragmentManager(), "BaseSinglePickerDialog");
        }
    }
}
