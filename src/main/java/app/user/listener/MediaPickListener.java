/*
 * Opens a ChoiceMediaDialog for the certification screen, with the activity's hashCode as owner
 * and mode 2; the PickResult it posts later carries both values back.
 */
package app.user.listener;

import android.view.View;

import app.dialog2.ChoiceMediaDialog;
import com.velbevo.marryme.usercenter.certification.CertCommonActivity;

public class MediaPickListener implements View.OnClickListener {
    public final CertCommonActivity activity;

    public MediaPickListener(CertCommonActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        new ChoiceMediaDialog(activity.hashCode(), 2)
                .showDialog(activity.getSupportFragmentManager(), "ChoiceMediaDialog");
    }
}
