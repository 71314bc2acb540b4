/*
 * Stores a work location choice: firstPosition picks the province from the activity's city list
 * and secondPosition a city within it. The choice updates the address row text and the work
 * province and city codes.
 */
package app.usercenter.listener;

import app.dialog2.ChoicePickDialog;

import com.velbevo.marryme.usercenter.EditBaseInfoActivity;

public class WorkCityPickedListener implements ChoicePickDialog.OnChoiceListener {
    public final WorkCityClickListener listener;

    public WorkCityPickedListener(WorkCityClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onChoiceSelected(int firstPosition, int secondPosition) {
        // Example: positions 1 and 0 show the second province's name, a hyphen, then the name of
        // its first city.
        EditBaseInfoActivity.getAddressView(listener.activity).setActionText(EditBaseInfoActivity.getCityList(listener.activity).get(firstPosition).getName() +
                "-" + EditBaseInfoActivity.getCityList(listener.activity).get(firstPosition).getCities().get(secondPosition).getName());
        EditBaseInfoActivity.getUserInfo(listener.activity).setWork_province_code(EditBaseInfoActivity.getCityList(listener.activity).get(firstPosition).getCode());
        EditBaseInfoActivity.getUserInfo(listener.activity).setWork_city_code(EditBaseInfoActivity.getCityList(listener.activity).get(firstPosition).getCities().get(secondPosition).getCode());
    }
}
