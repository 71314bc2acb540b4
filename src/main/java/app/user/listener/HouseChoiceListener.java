/*
 * Takes the two indexes from a two-level ChoicePickDialog, turns them into one city label on the
 * house certification screen, then refreshes that screen's submit state.
 */
package app.user.listener;

import android.annotation.SuppressLint;

import app.dialog2.ChoicePickDialog;
import com.velbevo.marryme.usercenter.certification.CertHouseActivity;

public class HouseChoiceListener implements ChoicePickDialog.OnChoiceListener {
    public final CertHouseActivity activity;

    public HouseChoiceListener(CertHouseActivity activity) {
        this.activity = activity;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onChoiceSelected(int firstIndex, int secondIndex) {
        // The label is the first-level name, a dash, then the name of the second-level entry under
        // it. For example, indexes 0 and 2 give the first entry's name, "-", and the name of its
        // third city.
        CertHouseActivity.setCityName(activity, CertHouseActivity.getCityList(activity).get(firstIndex).getName()
                + "-" + CertHouseActivity.getCityList(activity).get(firstIndex).getCities().get(secondIndex).getName());
        // Reads the label back from the activity so the button shows exactly what was stored.
        activity.pickerButton.setText(CertHouseActivity.getCityName(activity));
        CertHouseActivity.refreshSubmitState(activity);
    }
}
