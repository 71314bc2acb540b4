/*
 * Handles a tap on the age row of the love-standard form: it builds the age option list once,
 * caches it on the activity, and opens a two-column linkage dialog whose choice is handled by
 * AgeRangeSelectListener.
 */
package app.usercenter.listener;

import android.view.View;

import com.velbevo.marryme.R;
import com.velbevo.marryme.usercenter.EditLoveStdActivity;

import app.dialog2.LinkagePickDialog;

import java.util.ArrayList;

public class AgePickerClick implements View.OnClickListener {

    public final EditLoveStdActivity activity;

    @Override
    public void onClick(View v) {
        // The list is built only when the cached one is null or empty, so later taps reuse it.
        if (EditLoveStdActivity.getAgeOptions(activity) == null || EditLoveStdActivity.getAgeOptions(activity).size() <= 0) {
            //年龄
            ArrayList<String> options = new ArrayList<>();
            // Entry 0 stands for no limit, so age N sits at index N - 17: 18 is index 1 and 100 is
            // index 83.
            options.add(0, "不限");
            for (int i = 18; i < 101; i++) {
                options.add(String.valueOf(i));
            }
            EditLoveStdActivity.setAgeOptions(activity, options);
        }
        LinkagePickDialog dialog = new LinkagePickDialog();
        dialog.linkMode = 1; //年龄
        dialog.title = activity.getString(R.string.text_age);
        dialog.firstItems = EditLoveStdActivity.getAgeOptions(activity);
        dialog.listener = new AgeRangeSelectListener(this);
        dialog.showDialog(activity.getSupportFragmentManager(), "DoublePickerDialog");
    }

    public AgePickerClick(EditLoveStdActivity activity) {
        this.activity = activity;
    }

}
