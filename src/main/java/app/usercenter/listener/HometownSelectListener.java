/*
 * Maps the two dialog indices onto the activity's region list. Index 0 in either column is the
 * no-limit entry, so real regions and cities are read one position lower in the list.
 */
package app.usercenter.listener;

import app.dialog2.ChoicePickDialog;
import com.velbevo.marryme.R;
import com.velbevo.marryme.usercenter.EditLoveStdActivity;
import com.velbevo.marryme.usercenter.widget.BaseArrowBtnView;

/**
 * Shows the picked region and city on the hometown row, then passes the raw indices on.
 */
public class HometownSelectListener implements ChoicePickDialog.OnChoiceListener {

    public final HometownPickerClick owner;

    @Override
    public void onChoiceSelected(int index1, int index2) {
        BaseArrowBtnView view;
        String value;
        // Region index 0 ignores the city index and shows the no-limit text.
        if (index1 == 0) {
            view = EditLoveStdActivity.getHometownView(owner.activity);
            value = owner.activity.getString(R.string.text_unlimited);
        } else {
            // City index 0 selects the whole region, so only its name is shown; for example,
            // index1 = 3 with index2 = 0 shows the region at list position 2.
            if (index2 == 0) {
                view = EditLoveStdActivity.getHometownView(owner.activity);
                value = EditLoveStdActivity.getRegionList(owner.activity).get(index1 - 1).getName();
            } else {
                view = EditLoveStdActivity.getHometownView(owner.activity);
                // With index1 = 3 and index2 = 2, the text is the third region's name, a dash, and
                // that region's second city.
                value = EditLoveStdActivity.getRegionList(owner.activity).get(index1 - 1).getName()
                        + "-" + EditLoveStdActivity.getRegionList(owner.activity).get(index1 - 1).getCities().get(index2 - 1).getName();
            }
        }
        view.setActionText(value);
        // This call runs after the row text is set and receives the unadjusted dialog indices,
        // leaving any offset to the activity.
        EditLoveStdActivity.selectHometown(owner.activity, index1, index2);
    }

    public HometownSelectListener(HometownPickerClick owner) {
        this.owner = owner;
    }

}
