/*
 * Handles a tap on the combined income row: it caches a fixed list of income steps headed by a
 * no-limit entry and opens the linkage dialog, whose choice goes to IncomeRangeSelectListener.
 */
package app.usercenter.listener;

import android.view.View;

import com.velbevo.marryme.R;
import com.velbevo.marryme.usercenter.EditLoveStdActivity;

import app.dialog2.LinkagePickDialog;

import java.util.ArrayList;

public class IncomePickerClick implements View.OnClickListener {

    public final EditLoveStdActivity activity;

    @Override
    public void onClick(View v) {
        if (EditLoveStdActivity.getSalaryOptions(activity) == null || EditLoveStdActivity.getSalaryOptions(activity).size() <= 0) {
            //两性资产
            ArrayList<String> options = new ArrayList<>();
            // Index 0 is no limit and indexes 1 to 5 hold the steps, in the "w" unit shown in the
            // title. IncomeRangeSelectListener reads values back from this list by index, so the
            // order matters.
            options.add(0, "不限");
            options.add("10");
            options.add("20");
            options.add("30");
            options.add("50");
            options.add("100");
            EditLoveStdActivity.setSalaryOptions(activity, options);
        }

        LinkagePickDialog dialog = new LinkagePickDialog();
        dialog.linkMode = 3; //两性资产
        dialog.title = activity.getString(R.string.text_combined_income) + "(w)";
        dialog.firstItems = EditLoveStdActivity.getSalaryOptions(activity);
        dialog.listener = new IncomeRangeSelectListener(this);
        dialog.showDialog(activity.getSupportFragmentManager(), "DoublePickerDialog");
    }

    public IncomePickerClick(EditLoveStdActivity activity) {
        this.activity = activity;
    }

}
