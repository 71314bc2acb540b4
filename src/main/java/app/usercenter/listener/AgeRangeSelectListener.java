/*
 * Turns the two indices from the age dialog into a minimum and maximum age, stores them on the
 * activity as strings, and writes the range onto the age row.
 */
package app.usercenter.listener;

import app.dialog2.LinkagePickDialog;
import com.velbevo.marryme.R;
import com.velbevo.marryme.usercenter.EditLoveStdActivity;
import com.velbevo.marryme.usercenter.widget.BaseArrowBtnView;

public class AgeRangeSelectListener implements LinkagePickDialog.OnChoiceListener {

    public final AgePickerClick owner;

    @Override
    public void onChoiceSelected(int index1, int index2) {
        BaseArrowBtnView view;
        String value;
        // Index 0 is the no-limit entry, and empty min and max strings record that state.
        if (index1 <= 0) {
            EditLoveStdActivity.setAgeMin(owner.activity, "");
            EditLoveStdActivity.setAgeMax(owner.activity, "");
            view = EditLoveStdActivity.getAgeView(owner.activity);
            value = owner.activity.getResources().getString(R.string.text_unlimited);
        } else {
            // The age is computed from the index rather than read from the list. For example,
            // index1 = 3 gives 20, and index2 = 5 then gives a maximum of 25, so index2 is an
            // offset above the minimum.
            EditLoveStdActivity.setAgeMin(owner.activity, String.valueOf(index1 - 1 + 18));
            EditLoveStdActivity.setAgeMax(owner.activity, String.valueOf(index1 - 1 + 18 + index2));
            view = EditLoveStdActivity.getAgeView(owner.activity);
            value = EditLoveStdActivity.getAgeMin(owner.activity) + "岁 ~ " + EditLoveStdActivity.getAgeMax(owner.activity) + "岁";
        }
        view.setActionText(value);
    }

    public AgeRangeSelectListener(AgePickerClick owner) {
        this.owner = owner;
    }

}
