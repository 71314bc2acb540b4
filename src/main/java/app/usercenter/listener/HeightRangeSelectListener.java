/*
 * Converts the height dialog's two indices into a minimum and maximum height, stores them on the
 * activity as strings, and shows the range on the height row.
 */
package app.usercenter.listener;

import app.dialog2.LinkagePickDialog;
import com.velbevo.marryme.R;
import com.velbevo.marryme.usercenter.EditLoveStdActivity;
import com.velbevo.marryme.usercenter.widget.BaseArrowBtnView;

public class HeightRangeSelectListener implements LinkagePickDialog.OnChoiceListener {

    public final HeightPickerClick owner;

    @Override
    public void onChoiceSelected(int index1, int index2) {
        BaseArrowBtnView view;
        String value;
        // Index 0 or below means no limit, recorded as empty min and max strings.
        if (index1 <= 0) {
            EditLoveStdActivity.setHeightMin(owner.activity, "");
            EditLoveStdActivity.setHeightMax(owner.activity, "");
            view = EditLoveStdActivity.getHeightView(owner.activity);
            value = owner.activity.getResources().getString(R.string.text_unlimited);
        } else {
            // The height is computed as index1 - 1 + 140 rather than read from the option list.
            // For example, index1 = 21 gives 160, and index2 = 15 then gives a maximum of 175.
            EditLoveStdActivity.setHeightMin(owner.activity, String.valueOf(index1 - 1 + 140));
            EditLoveStdActivity.setHeightMax(owner.activity, String.valueOf(index1 - 1 + 140 + index2));
            view = EditLoveStdActivity.getHeightView(owner.activity);
            value = EditLoveStdActivity.getHeightMin(owner.activity) + "cm ~ " + EditLoveStdActivity.getHeightMax(owner.activity) + "cm";
        }
        view.setActionText(value);
    }

    public HeightRangeSelectListener(HeightPickerClick owner) {
        this.owner = owner;
    }

}
