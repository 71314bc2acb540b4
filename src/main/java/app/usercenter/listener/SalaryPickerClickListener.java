/*
 * Opens a single-choice salary dialog with eight fixed range labels when the salary item is
 * tapped, but only if isSelf is true for the activity.
 */
package app.usercenter.listener;

import android.view.View;

import app.dialog2.SingleChoiceDialog;
import com.velbevo.marryme.usercenter.EditBaseInfoActivity;

import java.util.ArrayList;

public class SalaryPickerClickListener implements View.OnClickListener {

    public final EditBaseInfoActivity activity;

    public SalaryPickerClickListener(EditBaseInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (!EditBaseInfoActivity.isSelf(activity)) {
            return;
        }
        SingleChoiceDialog dialog = new SingleChoiceDialog();
        dialog.title = activity.getResources().getString(2131427455);
        ArrayList<String> choices = new ArrayList<>();
        // The order of these labels must match the switch in SalaryPickerCallback, which maps each
        // index to the bounds that its label names, for example index 1 to 5 and 8.
        choices.add("5w以下");
        choices.add("5w~8w");
        choices.add("8w~10w");
        choices.add("10w~20w");
        choices.add("20w~30w");
        choices.add("30w~50w");
        choices.add("50w~100w");
        choices.add("100w以上");
        dialog.choices = choices;
        dialog.listener = new SalaryPickerCallback(this);
        dialog.showDialog(activity.getSupportFragmentManager(), "BaseSinglePickerDialog");
    }
}
