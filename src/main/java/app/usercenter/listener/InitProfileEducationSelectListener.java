/*
 * Picker listener for education: it shows the chosen entry as the button subtitle, stores its
 * position, and then re-checks the submit state, so the check sees the new value.
 */
package app.usercenter.listener;

import com.velbevo.marryme.usercenter.InitProfileActivity;

import app.ui.picker.OnItemSelectedListener;

public class InitProfileEducationSelectListener implements OnItemSelectedListener {

    private final InitProfileActivity activity;

    public InitProfileEducationSelectListener(InitProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(int index) {
        // index must lie within the education list, or get throws before anything is stored.
        InitProfileActivity.getEducationBtn(activity).setSubtitle(InitProfileActivity.getEducationList(activity).get(index));
        // The position is stored 1-based, so the first entry gives 1 and the third gives 3.
        InitProfileActivity.setEducationIndex(activity, index + 1);
        InitProfileActivity.refreshSubmitState(activity);
    }
}
