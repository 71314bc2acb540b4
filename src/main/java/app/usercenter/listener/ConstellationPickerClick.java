/*
 * Handles a tap on the constellation row. On first use it builds the localized list of twelve
 * signs with a no-limit entry in front and caches it on the activity. It then opens a
 * single-choice dialog whose result goes to ConstellationSelectListener.
 */
package app.usercenter.listener;

import android.view.View;

import com.velbevo.marryme.R;
import com.velbevo.marryme.usercenter.EditLoveStdActivity;

import app.dialog2.SingleChoiceDialog;

import java.util.ArrayList;

public class ConstellationPickerClick implements View.OnClickListener {

    public final EditLoveStdActivity activity;

    @Override
    public void onClick(View v) {
        // The list is built only while the cached one is null or empty, so the resource strings
        // are read once and every later tap reuses the same list.
        if (EditLoveStdActivity.getConstellationOptions(activity) == null || EditLoveStdActivity.getConstellationOptions(activity).size() <= 0) {
            //星座
            ArrayList<String> options = new ArrayList<>();
            // The order of these adds fixes each sign's saved code, so reordering them changes
            // what is stored for a choice.
            options.add(activity.getResources().getString(R.string.text_aries));
            options.add(activity.getResources().getString(R.string.text_taurus));
            options.add(activity.getResources().getString(R.string.text_gemini));
            options.add(activity.getResources().getString(R.string.text_cancer));
            options.add(activity.getResources().getString(R.string.text_leo));
            options.add(activity.getResources().getString(R.string.text_virgo));
            options.add(activity.getResources().getString(R.string.text_scorpio));
            options.add(activity.getResources().getString(R.string.text_sagittarius));
            options.add(activity.getResources().getString(R.string.text_capricorn));
            options.add(activity.getResources().getString(R.string.text_aquarius));
            options.add(activity.getResources().getString(R.string.text_pisces));
            options.add(activity.getResources().getString(R.string.text_linbra));
            // This entry is inserted at index 0 after the twelve signs, which shifts each sign up
            // by one. Because the selected index is saved as the code, no limit becomes code 0,
            // the sign added first becomes code 1 and the sign added last becomes code 12.
            options.add(0, activity.getResources().getString(R.string.text_unlimited));
            EditLoveStdActivity.setConstellationOptions(activity, options);
        }
        SingleChoiceDialog dialog = new SingleChoiceDialog();
        dialog.title = activity.getString(R.string.text_constellation);
        dialog.choices = EditLoveStdActivity.getConstellationOptions(activity);
        dialog.listener = new ConstellationSelectListener(this);
        dialog.showDialog(activity.getSupportFragmentManager(), "BaseSinglePickerDialog_Constellation");
    }

    public ConstellationPickerClick(EditLoveStdActivity activity) {
        this.activity = activity;
    }

}
