/*
 * Applies a sex pick on the initial-profile screen and rechecks the submit state.
 */
package app.usercenter.listener;

import com.velbevo.marryme.usercenter.InitProfileActivity;

import app.ui.picker.OnItemSelectedListener;

public class InitProfileSexSelectListener implements OnItemSelectedListener {

    private final InitProfileActivity activity;

    public InitProfileSexSelectListener(InitProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(int index) {
        // Maps the picker index to a stored code: index 0 gives 1 and any other index gives 2.
        InitProfileActivity.setSexIndex(activity, index == 0 ? 1 : 2);
        InitProfileActivity.getSexBtn(activity).setSubtitle(InitProfileActivity.getSexList(activity).get(index));
        InitProfileActivity.refreshSubmitState(activity);
    }
}
