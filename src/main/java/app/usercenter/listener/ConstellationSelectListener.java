/*
 * Saves the chosen list position as the constellation code and shows the matching entry from the
 * cached list on the constellation row; position 0, the no-limit entry, is saved as "0".
 */
package app.usercenter.listener;

import app.ui.picker.OnItemSelectedListener;
import com.velbevo.marryme.usercenter.EditLoveStdActivity;

public class ConstellationSelectListener implements OnItemSelectedListener {

    public final ConstellationPickerClick owner;

    @Override
    public void onItemSelected(int index) {
        EditLoveStdActivity.setConstellationCode(owner.activity, String.valueOf(index));
        EditLoveStdActivity.getConstellationView(owner.activity).setActionText(EditLoveStdActivity.getConstellationOptions(owner.activity).get(index));
    }

    public ConstellationSelectListener(ConstellationPickerClick owner) {
        this.owner = owner;
    }

}
