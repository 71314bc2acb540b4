package app.usercenter.listener;

import com.velbevo.marryme.usercenter.EditLoveStdActivity;

import app.ui.picker.OnItemSelectedListener;

public class LoveStdFirstSelectListener implements OnItemSelectedListener {

    private final LoveStdFirstPickListener owner;

    public LoveStdFirstSelectListener(LoveStdFirstPickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onItemSelected(final int index) {
        // Index 0 is the "不限" entry prepended by LoveStdFirstPickListener, so the stored marriage
        // code is the raw list position.
        EditLoveStdActivity.getMarriageView(owner.activity).setActionText(EditLoveStdActivity.getMarriageOptions(owner.activity).get(index));
        EditLoveStdActivity.setMarriageCode(owner.activity, String.valueOf(index));
    }
}
