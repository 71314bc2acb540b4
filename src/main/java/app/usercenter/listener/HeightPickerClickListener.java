/*
 * Opens a single-choice height dialog when the height item is tapped, but only if isSelf is true
 * for the activity; otherwise the tap is ignored.
 */
package app.usercenter.listener;

import android.view.View;

import app.util.AppUtils;
import app.dialog2.SingleChoiceDialog;
import com.velbevo.marryme.usercenter.EditBaseInfoActivity;

public class HeightPickerClickListener implements View.OnClickListener {

    public final EditBaseInfoActivity activity;

    public HeightPickerClickListener(EditBaseInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (!EditBaseInfoActivity.isSelf(activity)) {
            return;
        }
        SingleChoiceDialog dialog = new SingleChoiceDialog();
        dialog.title = activity.getResources().getString(2131427445);
        // The callback adds 140 to the chosen index, so this options list must start at 140 cm and
        // go up by one per entry.
        dialog.choices = AppUtils.getHeightOptions();
        dialog.listener = new HeightPickerCallback(this);
        dialog.showDialog(activity.getSupportFragmentManager(), "BaseSinglePickerDialog");
    }
}
