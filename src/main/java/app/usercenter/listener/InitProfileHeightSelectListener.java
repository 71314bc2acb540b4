/*
 * Applies a height pick on the initial-profile screen and rechecks the submit state.
 */
package app.usercenter.listener;

import com.velbevo.marryme.usercenter.InitProfileActivity;

import app.ui.picker.OnItemSelectedListener;

public class InitProfileHeightSelectListener implements OnItemSelectedListener {

    private final InitProfileActivity activity;

    public InitProfileHeightSelectListener(InitProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(int index) {
        String value = InitProfileActivity.getHeightList(activity).get(index);
        InitProfileActivity.getHeightBtn(activity).setSubtitle(value);
        // setHeightIndex gets the parsed height, not the list index: "170cm" loses "cm" and
        // becomes 170. A label that is not numeric after that throws NumberFormatException.
        InitProfileActivity.setHeightIndex(activity, Integer.parseInt(value.replace("cm", "")));
        InitProfileActivity.refreshSubmitState(activity);
    }
}
