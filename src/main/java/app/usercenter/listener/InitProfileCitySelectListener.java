/*
 * Applies a city pick on the initial-profile screen, then rechecks whether the form can be
 * submitted.
 */
package app.usercenter.listener;

import com.velbevo.marryme.usercenter.InitProfileActivity;

import app.dialog2.ChoicePickDialog;

public class InitProfileCitySelectListener implements ChoicePickDialog.OnChoiceListener {

    private final InitProfileActivity activity;

    public InitProfileCitySelectListener(InitProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChoiceSelected(int type, int index) {
        // type picks the outer entry and index one of its cities; type 2 with index 0 shows the
        // third entry's name, a hyphen, then that entry's first city.
        InitProfileActivity.getCityBtn(activity).setSubtitle(InitProfileActivity.getCityList(activity).get(type).getName() + "-" + InitProfileActivity.getCityList(activity).get(type).getCities().get(index).getName());
        InitProfileActivity.selectCity(activity, type, index);
        InitProfileActivity.refreshSubmitState(activity);
    }
}
