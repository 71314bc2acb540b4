/*
 * Receives the position picked in the marriage dialog and writes both the text shown on the
 * marriage view and the stored marriage code onto the EditLoveStdActivity held by the click
 * listener.
 */
package app.usercenter.listener;

import com.velbevo.marryme.usercenter.EditLoveStdActivity;

import app.ui.picker.OnItemSelectedListener;

public class LoveStdMarriageSelectListener implements OnItemSelectedListener {

    private final LoveStdMarriageClickListener owner;

    public LoveStdMarriageSelectListener(LoveStdMarriageClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onItemSelected(final int index) {
        // Index 0 is the "不限" entry prepended by LoveStdMarriageClickListener, so the stored marriage
        // code is the raw list position.
        EditLoveStdActivity.getMarriageView(owner.activity).setActionText(EditLoveStdActivity.getMarriageOptions(owner.activity).get(index));
        // For example, index 0 stores "0" for "不限", and index 1 stores "1" for the first status
        // option.
        EditLoveStdActivity.setMarriageCode(owner.activity, String.valueOf(index));
    }
}
