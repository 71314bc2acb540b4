/*
 * Opens a single-choice dialog on the edit-profile screen whose choices come from
 * AppUtils.getAgeOptions and whose pick WeightSelectListener handles. Nothing happens unless
 * isSelf reports that the profile is the user's own.
 */
package app.usercenter.listener;

import android.view.View;

import com.velbevo.marryme.R;
import com.velbevo.marryme.usercenter.EditBaseInfoActivity;

import app.dialog2.SingleChoiceDialog;
import app.util.AppUtils;

public class WeightClickListener implements View.OnClickListener {

    /**
     * Package-visible so WeightSelectListener can reach the activity.
     */
    final EditBaseInfoActivity activity;

    public WeightClickListener(EditBaseInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (EditBaseInfoActivity.isSelf(activity)) {
            SingleChoiceDialog dialog = new SingleChoiceDialog();
            dialog.title = activity.getResources().getString(R.string.user_info_age_hint);
            dialog.choices = AppUtils.getAgeOptions();
            dialog.listener = new WeightSelectListener(this);
            dialog.show(activity.getSupportFragmentManager(), "BaseSinglePickerDialog");
        }
    }
}
