/*
 * Reads the minimum and maximum weight from the cached option list by index, counting index2 as an
 * offset above the minimum, and shows the range in kilograms on the weight row.
 */
package app.usercenter.listener;

import app.dialog2.LinkagePickDialog;
import com.velbevo.marryme.R;
import com.velbevo.marryme.usercenter.EditLoveStdActivity;
import com.velbevo.marryme.usercenter.widget.BaseArrowBtnView;

public class WeightRangeSelectListener implements LinkagePickDialog.OnChoiceListener {

    public final WeightPickerClick owner;

    @Override
    public void onChoiceSelected(int index1, int index2) {
        BaseArrowBtnView view;
        String value;
        // Index 0 or below is no limit, stored as empty bounds.
        if (index1 <= 0) {
            EditLoveStdActivity.setBodyWeightMin(owner.activity, "");
            EditLoveStdActivity.setBodyWeightMax(owner.activity, "");
            view = EditLoveStdActivity.getBodyWeightView(owner.activity);
            value = owner.activity.getResources().getString(R.string.text_unlimited);
        } else {
            // Values are taken from the list rather than computed. For example, index1 = 1 selects
            // the entry after the no-limit one, and index2 = 10 picks the entry ten positions
            // further on as the maximum.
            EditLoveStdActivity.setBodyWeightMin(owner.activity, EditLoveStdActivity.getBodyWeightOptions(owner.activity).get(index1));
            EditLoveStdActivity.setBodyWeightMax(owner.activity, EditLoveStdActivity.getBodyWeightOptions(owner.activity).get(index1 + index2));
            view = EditLoveStdActivity.getBodyWeightView(owner.activity);
            value = EditLoveStdActivity.getBodyWeightMin(owner.activity) + "kg ~ " + EditLoveStdActivity.getBodyWeightMax(owner.activity) + "kg";
        }
        view.setActionText(value);
    }

    public WeightRangeSelectListener(WeightPickerClick owner) {
        this.owner = owner;
    }

}
