/*
 * Receives the position picked in the children dialog and writes two things onto the
 * EditLoveStdActivity held by the click listener: the label shown on the children view and the
 * stored children code.
 */
package app.usercenter.listener;

import com.velbevo.marryme.usercenter.EditLoveStdActivity;

import app.ui.picker.OnItemSelectedListener;

public class LoveStdChildrenSelectListener implements OnItemSelectedListener {

    private final LoveStdChildrenClickListener owner;

    public LoveStdChildrenSelectListener(LoveStdChildrenClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onItemSelected(final int index) {
        // Index 0 is the "不限" entry prepended by LoveStdChildrenClickListener, so the stored children
        // code is the raw list position.
        EditLoveStdActivity.getChildrenView(owner.activity).setActionText(EditLoveStdActivity.getChildrenOptions(owner.activity).get(index));
        // For example, picking the first row stores "0" ("不限"), and the third row stores "2".
        EditLoveStdActivity.setChildrenCode(owner.activity, String.valueOf(index));
    }
}
