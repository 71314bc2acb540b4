/*
 * Click handler that starts HisNewTalkActivity from the given HisNewsActivity, using a bare intent
 * with no extras.
 */
package app.circle.hisnews;

import android.content.Intent;
import android.view.View;

import com.velbevo.marryme.circle.hisnews.HisNewTalkActivity;
import com.velbevo.marryme.circle.hisnews.HisNewsActivity;

/*****
 *
 * Listener for starting HisNewTalkActivity
 *
 */

public class OpenHisNewTalkListener implements View.OnClickListener {

    /**
     * Held for the listener's lifetime and used both as the intent's context and as the launcher.
     */
    public final HisNewsActivity activity;

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(activity, HisNewTalkActivity.class);
        activity.startActivity(intent);
    }

    public OpenHisNewTalkListener(HisNewsActivity activity) {
        this.activity = activity;
    }
}
