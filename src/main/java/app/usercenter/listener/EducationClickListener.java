/*
 * Opens a single-choice dialog of education levels on the base-info edit screen, but only when the
 * profile is the user's own. The chosen index goes to EducationSelectListener.
 */
package app.usercenter.listener;

import android.view.View;

import app.dialog2.SingleChoiceDialog;

import com.velbevo.marryme.R;
import com.velbevo.marryme.usercenter.EditBaseInfoActivity;

import java.util.ArrayList;

public class EducationClickListener implements View.OnClickListener {
    public final EditBaseInfoActivity activity;

    public EducationClickListener(EditBaseInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // When isSelf is false, no dialog is shown.
        if (!EditBaseInfoActivity.isSelf(activity)) {
            return;
        }
        SingleChoiceDialog dialog = new SingleChoiceDialog();
        dialog.title = activity.getResources().getString(R.string.user_center_txt_education);
        // The list order fixes the stored codes: EducationSelectListener saves the position plus
        // one, so the first level is 1 and the last is 6. Reordering the list changes the saved
        // values.
        ArrayList<String> choices = new ArrayList<>();
        choices.add("专科以下");
        choices.add("专科");
        choices.add("本科");
        choices.add("硕士");
        choices.add("博士");
        choices.add("博士后");
        dialog.choices = choices;
        dialog.listener = new EducationSelectListener(this);
        dialog.show(activity.getSupportFragmentManager(), "BaseSinglePickerDialog");
    }

}
