/*
 * Applies an education choice: the zero-based position becomes a one-based string code. That code
 * sets the degree row text through AppUtils.getEducationLevel and is saved as the user info's
 * degree.
 */
package app.usercenter.listener;

import app.util.AppUtils;

import com.velbevo.marryme.usercenter.EditBaseInfoActivity;

import app.ui.picker.OnItemSelectedListener;

public class EducationSelectListener implements OnItemSelectedListener {
    public final EducationClickListener listener;

    public EducationSelectListener(EducationClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onItemSelected(int position) {
        // Example: position 2 gives "3".
        String value = String.valueOf(position + 1);
        EditBaseInfoActivity.getDegreeView(listener.activity).setActionText(AppUtils.getEducationLevel(value));
        EditBaseInfoActivity.getUserInfo(listener.activity).setDegree(value);
    }
}
