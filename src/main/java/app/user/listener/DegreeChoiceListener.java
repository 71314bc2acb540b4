/*
 * Handles a pick in the degree list: it updates the picker button and the stored degree level,
 * then asks the activity to recheck its submit state.
 */
package app.user.listener;

import app.ui.picker.OnItemSelectedListener;
import com.velbevo.marryme.usercenter.certification.CertDegreeActivity;

public class DegreeChoiceListener implements OnItemSelectedListener {
    public final CertDegreeActivity activity;

    public DegreeChoiceListener(CertDegreeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(int position) {
        activity.pickerButton.setText(CertDegreeActivity.getDegreeOptions(activity).get(position));
        // Position is 0-based and the level starts at 1: position 0 stores level 1, and position 3
        // stores level 4.
        CertDegreeActivity.setDegreeLevel(activity, position + 1);
        CertDegreeActivity.refreshSubmitState(activity);
    }
}
