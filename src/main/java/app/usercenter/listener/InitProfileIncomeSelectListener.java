/*
 * Picker listener for income: it shows the chosen entry as the button subtitle, passes the
 * position to applyIncomeLevel, and then re-checks the submit state so the check sees it.
 */
package app.usercenter.listener;

import com.velbevo.marryme.usercenter.InitProfileActivity;

import app.ui.picker.OnItemSelectedListener;

public class InitProfileIncomeSelectListener implements OnItemSelectedListener {

    private final InitProfileActivity activity;

    public InitProfileIncomeSelectListener(InitProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(int index) {
        // index must lie within the income list, or get throws before the level is applied.
        InitProfileActivity.getIncomeBtn(activity).setSubtitle(InitProfileActivity.getIncomeList(activity).get(index));
        // Unlike the other pickers here, the raw 0-based position goes to applyIncomeLevel.
        InitProfileActivity.applyIncomeLevel(activity, index);
        InitProfileActivity.refreshSubmitState(activity);
    }
}
