/*
 * Picker listener for the timeline choice: it shows the chosen entry as the button subtitle,
 * stores its position, and then re-checks the submit state so the check sees the new value.
 */
package app.usercenter.listener;

import com.velbevo.marryme.usercenter.InitProfileActivity;

import app.ui.picker.OnItemSelectedListener;

public class InitProfileTimelineSelectListener implements OnItemSelectedListener {

    private final InitProfileActivity activity;

    public InitProfileTimelineSelectListener(InitProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(int index) {
        // index must lie within the timeline list, or get throws before anything is stored.
        InitProfileActivity.getTimelineBtn(activity).setSubtitle(InitProfileActivity.getTimelineList(activity).get(index));
        // The position is stored 1-based, so the first entry gives 1.
        InitProfileActivity.setTimelineIndex(activity, index + 1);
        InitProfileActivity.refreshSubmitState(activity);
    }
}
