/*
 * Handles the block action from the detail page's more dialog: it adds the viewed user's id to the
 * blacklist, then dismisses the dialog and sets the stored reference to null.
 */
package app.usercenter.listener;

import android.view.View;

import app.util.AppUtils;
import com.velbevo.marryme.usercenter.PersonDetailActivity;

public class PersonDetailActionClickListener implements View.OnClickListener {

    public final PersonDetailActivity activity;

    public PersonDetailActionClickListener(PersonDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        AppUtils.addToBlacklist(PersonDetailActivity.getUserId(activity));
        PersonDetailActivity.getMoreDialog(activity).dismissIfAlive();
        PersonDetailActivity.setMoreDialog(activity, null);
    }
}
