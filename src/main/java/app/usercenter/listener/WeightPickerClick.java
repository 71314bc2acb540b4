/*
 * Handles a tap on the body weight row: it caches the list returned by AppUtils.getAgeOptions with
 * a no-limit entry in front and opens the linkage dialog, whose choice goes to
 * WeightRangeSelectListener.
 */
package app.usercenter.listener;

import android.view.View;

import com.velbevo.marryme.R;
import com.velbevo.marryme.usercenter.EditLoveStdActivity;

import app.dialog2.LinkagePickDialog;
import app.util.AppUtils;

import java.util.ArrayList;

public class WeightPickerClick implements View.OnClickListener {

    public final EditLoveStdActivity activity;

    @Override
    public void onClick(View v) {
        if (EditLoveStdActivity.getBodyWeightOptions(activity) == null || EditLoveStdActivity.getBodyWeightOptions(activity).size() <= 0) {
            //体重
            ArrayList<String> options = AppUtils.getAgeOptions();
            // Index 0 becomes the no-limit entry. WeightRangeSelectListener reads the min and max
            // back from this list by index, so the entries need to stay in ascending order for min
            // to stay at or below max.
            options.add(0, "不限");
            EditLoveStdActivity.setBodyWeightOptions(activity, options);
        }
        LinkagePickDialog dialog = new LinkagePickDialog();
        dialog.linkMode = 4; //体重
        dialog.title = activity.getString(R.string.text_body_weight) + "(kg)";
        dialog.firstItems = EditLoveStdActivity.getBodyWeightOptions(activity);
        dialog.listener = new WeightRangeSelectListener(this);
        dialog.showDialog(activity.getSupportFragmentManager(), "DoublePickerDialog");
    }

    public WeightPickerClick(EditLoveStdActivity activity) {
        this.activity = activity;
    }
}
