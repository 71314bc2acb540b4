/*
 * Reads the minimum and maximum income straight from the cached option list by index, where the
 * age and height listeners compute their values instead, and shows the range on the income row.
 */
package app.usercenter.listener;

import app.dialog2.LinkagePickDialog;
import com.velbevo.marryme.R;
import com.velbevo.marryme.usercenter.EditLoveStdActivity;
import com.velbevo.marryme.usercenter.widget.BaseArrowBtnView;

public class IncomeRangeSelectListener implements LinkagePickDialog.OnChoiceListener {

    public final IncomePickerClick owner;

    @Override
    public void onChoiceSelected(int index1, int index2) {
        BaseArrowBtnView view;
        String value;
        // Index 0 or below clears both bounds to mean no limit.
        if (index1 <= 0) {
            EditLoveStdActivity.setSalaryMin(owner.activity, "");
            EditLoveStdActivity.setSalaryMax(owner.activity, "");
            view = EditLoveStdActivity.getSalaryView(owner.activity);
            value = owner.activity.getResources().getString(R.string.text_unlimited);
        } else {
            EditLoveStdActivity.setSalaryMin(owner.activity, EditLoveStdActivity.getSalaryOptions(owner.activity).get(index1));
            // index2 is an offset above the minimum, and when it runs past the list the upper
            // bound is left empty and shown as unlimited. With the six entries IncomePickerClick
            // builds, index1 = 2 and index2 = 1 give 20w ~ 30w. By contrast, index1 = 5 and index2
            // = 1 reach 6, the list size, and give 100w ~ unlimited.
            if (index1 + index2 >= EditLoveStdActivity.getSalaryOptions(owner.activity).size()) {
                EditLoveStdActivity.setSalaryMax(owner.activity, "");
                view = EditLoveStdActivity.getSalaryView(owner.activity);
                value = EditLoveStdActivity.getSalaryMin(owner.activity) + "w ~ " + owner.activity.getResources().getString(R.string.text_unlimited);
            } else {
                EditLoveStdActivity.setSalaryMax(owner.activity, EditLoveStdActivity.getSalaryOptions(owner.activity).get(index1 + index2));
                view = EditLoveStdActivity.getSalaryView(owner.activity);
                value = EditLoveStdActivity.getSalaryMin(owner.activity) + "w ~ " + EditLoveStdActivity.getSalaryMax(owner.activity) + "w";
            }
        }
        view.setActionText(value);
    }

    public IncomeRangeSelectListener(IncomePickerClick owner) {
        this.owner = owner;
    }

}
