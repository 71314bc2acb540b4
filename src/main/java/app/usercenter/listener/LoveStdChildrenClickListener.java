/*
 * Opens a single-choice dialog of children options for EditLoveStdActivity when the bound view is
 * clicked. The options come from AppUtils.getYesNoOptions with "不限" put in front, and are stored
 * on the activity the first time. Each click then reads the list back from the activity for the
 * dialog. The pick goes to LoveStdChildrenSelectListener, which writes the label and code back to
 * that same activity.
 */
package app.usercenter.listener;

import android.view.View;

import com.velbevo.marryme.R;
import com.velbevo.marryme.usercenter.EditLoveStdActivity;

import java.util.ArrayList;

import app.dialog2.SingleChoiceDialog;
import app.util.AppUtils;

/**
 * 子女情况点击事件
 */
public class LoveStdChildrenClickListener implements View.OnClickListener {

    /**
     * Package-private so LoveStdChildrenSelectListener can reach the activity.
     */
    final EditLoveStdActivity activity;

    public LoveStdChildrenClickListener(EditLoveStdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The option list is built once and kept on the activity; later clicks reuse it, so "不限"
        // is not prepended twice.
        if (EditLoveStdActivity.getChildrenOptions(activity) == null || EditLoveStdActivity.getChildrenOptions(activity).size() <= 0) {
            ArrayList<String> list = AppUtils.getYesNoOptions();
            // Prepending shifts every option by one; position 0 then means "不限".
            list.add(0, "不限");
            EditLoveStdActivity.setChildrenOptions(activity, list);
        }
        // Every click builds a new dialog. Only the option list is reused between clicks.
        SingleChoiceDialog dialog = new SingleChoiceDialog();
        dialog.title = activity.getResources().getString(R.string.feedback_info_edit_children);
        dialog.choices = EditLoveStdActivity.getChildrenOptions(activity);
        // The select listener keeps this listener only to reach its activity field.
        dialog.listener = new LoveStdChildrenSelectListener(this);
        dialog.show(activity.getSupportFragmentManager(), "BaseSinglePickerDialog");
    }
}
