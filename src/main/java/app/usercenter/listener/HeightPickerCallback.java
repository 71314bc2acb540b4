/*
 * Takes the row picked in the height dialog, turns it into centimetres, shows it on the height
 * item and stores it in the edited user info.
 */
package app.usercenter.listener;

import app.ui.picker.OnItemSelectedListener;
import com.velbevo.marryme.usercenter.EditBaseInfoActivity;

public class HeightPickerCallback implements OnItemSelectedListener {

    public final HeightPickerClickListener parent;

    public HeightPickerCallback(HeightPickerClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onItemSelected(int position) {
        // Height options start at 140 cm
        String height = String.valueOf(position + 140);
        // Example: position 30 gives "170", which is shown as "170cm" while the stored height is
        // "170" without the unit.
        EditBaseInfoActivity.getHeightView(parent.activity).setActionText(height + "cm");
        EditBaseInfoActivity.getUserInfo(parent.activity).setHeight(height);
    }
}
