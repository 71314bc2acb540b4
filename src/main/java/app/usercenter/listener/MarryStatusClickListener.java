/*
 * Opens a single-choice marital status dialog on the base-info edit screen when the profile is the
 * user's own, and passes the chosen index to MarryStatusSelectListener.
 */
package app.usercenter.listener;

import android.view.View;

import app.dialog2.SingleChoiceDialog;

import com.velbevo.marryme.R;
import com.velbevo.marryme.usercenter.EditBaseInfoActivity;

import java.util.ArrayList;

public class MarryStatusClickListener implements View.OnClickListener {
    public final EditBaseInfoActivity activity;

    public MarryStatusClickListener(EditBaseInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (!EditBaseInfoActivity.isSelf(activity)) {
            return;
        }
        SingleChoiceDialog dialog = new SingleChoiceDialog();
        dialog.title = activity.getResources().getString(R.string.user_center_txt_marital_status);
        // The order sets the saved codes, because the select listener stores the position plus
        // one: divorced is 1, widowed is 2 and unmarried is 3.
        ArrayList<String> choices = new ArrayList<>();
        choices.add("离异");
        choices.add("丧偶");
        choices.add("未婚");

        dialog.choices = choices;
        dialog.listener = new MarryStatusSelectListener(this);
        dialog.show(activity.getSupportFragmentManager(), "BaseSinglePickerDialog");
    }

}
