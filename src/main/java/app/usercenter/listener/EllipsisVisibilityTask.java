/*
 * Shows the memo expand button only when the last line of the summary text is ellipsized, and
 * hides it otherwise.
 */
package app.usercenter.listener;

import android.view.View;

import com.velbevo.marryme.usercenter.PersonDetailActivity;

public class EllipsisVisibilityTask implements Runnable {

    public final PersonDetailActivity activity;

    public EllipsisVisibilityTask(PersonDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            PersonDetailActivity.getMemoExpandButton(activity).setVisibility(PersonDetailActivity.getSummaryText(activity).getLayout().getEllipsisCount(PersonDetailActivity.getSummaryText(activity).getLineCount() - 1) > 0 ? View.VISIBLE : View.GONE);
        } catch (NullPointerException npe) {
            // getLayout() returns null until the TextView has been laid out, so in that case the
            // button stays hidden.
            PersonDetailActivity.getMemoExpandButton(activity).setVisibility(View.GONE);
        }
    }
}
