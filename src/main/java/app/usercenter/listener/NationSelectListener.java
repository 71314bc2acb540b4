/*
 * Applies an ethnic group choice: the position indexes the activity's nation list, and that name
 * becomes both the nation row text and the user info's nation value, with no code mapping.
 */
package app.usercenter.listener;

import com.velbevo.marryme.usercenter.EditBaseInfoActivity;

import app.ui.picker.OnItemSelectedListener;

public class NationSelectListener implements OnItemSelectedListener {
    public final NationClickListener listener;

    public NationSelectListener(NationClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onItemSelected(int position) {
        EditBaseInfoActivity.getNationView(listener.activity).setActionText(EditBaseInfoActivity.getNationList(listener.activity).get(position));
        EditBaseInfoActivity.getUserInfo(listener.activity).setNation(EditBaseInfoActivity.getNationList(listener.activity).get(position));
    }
}
