/*
 * Keeps ChoicePickDialog's second list in step with the first: each selection in the first picker
 * passes its position to updateSecondList.
 */
package app.dialog2;

import app.ui.picker.OnItemSelectedListener;

public class DoubleChoiceItemListener implements OnItemSelectedListener {
    public final ChoicePickDialog dialog;

    public DoubleChoiceItemListener(ChoicePickDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onItemSelected(int position) {
        dialog.updateSecondList(position);
    }
}
