/*
 * Forwards each selection change on the linkage dialog's first wheel to updateSecondList, so the
 * second wheel follows it.
 */
package app.dialog2;

import app.ui.picker.OnItemSelectedListener;

public class PickerChangeListener implements OnItemSelectedListener {
    public final LinkagePickDialog dialog;

    public PickerChangeListener(LinkagePickDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onItemSelected(int selectedItem) {
        LinkagePickDialog.onFirstPickerChanged(dialog, selectedItem);
    }
}
