/*
 * Handles a click in the detail page's more dialog by showing a fixed toast message and dismissing
 * the dialog; unlike the block action, it keeps the stored dialog reference.
 */
package app.usercenter.listener;

import android.view.View;

import app.common.util.ToastHelper;
import com.velbevo.marryme.usercenter.PersonDetailActivity;

public class PersonDetailErrorClickListener implements View.OnClickListener {

    public final PersonDetailActivity activity;

    public PersonDetailErrorClickListener(PersonDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        ToastHelper.showToast(activity, activity.getResources().getString(2131427371));
        PersonDetailActivity.getMoreDialog(activity).dismissIfAlive();
    }
}
