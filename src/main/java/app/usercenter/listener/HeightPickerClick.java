/*
 * Handles a tap on the height row: it caches the AppUtils height list with a no-limit entry in
 * front and opens the linkage dialog, whose choice goes to HeightRangeSelectListener.
 */
package app.usercenter.listener;

import android.view.View;

import com.velbevo.marryme.R;
import com.velbevo.marryme.usercenter.EditLoveStdActivity;

import app.dialog2.LinkagePickDialog;
import app.util.AppUtils;

import java.util.ArrayList;

public class HeightPickerClick implements View.OnClickListener {

    public final EditLoveStdActivity activity;

    @Override
    public void onClick(View v) {
        if (EditLoveStdActivity.getHeightOptions(activity) == null || EditLoveStdActivity.getHeightOptions(activity).size() <= 0) {
            //身高
            ArrayList<String> options = AppUtils.getHeightOptions();
            // The no-limit entry at index 0 shifts every height up by one index, which
            // HeightRangeSelectListener undoes by subtracting 1.
            options.add(0, "不限");
            EditLoveStdActivity.setHeightOptions(activity, options);
        }

        LinkagePickDialog dialog = new LinkagePickDialog();
        dialog.linkMode = 2; //身高
        dialog.title = activity.getString(R.string.text_height) + "（cm）";
        dialog.firstItems = EditLoveStdActivity.getHeightOptions(activity);
        dialog.listener = new HeightRangeSelectListener(this);
        dialog.showDialog(activity.getSupportFragmentManager(), "DoublePickerDialog");
    }

    public HeightPickerClick(EditLoveStdActivity activity) {
        this.activity = activity;
    }

}
