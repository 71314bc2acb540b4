/*
 * Fades in the detail page's header as the content scrolls and switches between two window modes.
 * Only onScrollChanged does any work. It reads the action bar position and the header height on
 * first use and caches them on the activity.
 */
package app.usercenter.listener;

import app.util.AppUtils;
import com.velbevo.marryme.usercenter.PersonDetailActivity;
import com.velbevo.marryme.usercenter.widget.PullZoomView;

public class PersonDetailScrollListener extends PullZoomView.PullZoomListener {

    public final PersonDetailActivity activity;

    public PersonDetailScrollListener(PersonDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStart(int l, int t) {
    }

    @Override
    public void onScrollStop(int l, int t, int oldl, int oldt) {
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        // Zero means the value has not been measured yet, so a value that really is zero is read
        // again on every scroll.
        if (PersonDetailActivity.getActionBarY(activity) == 0) {
            PersonDetailActivity.setActionBarY(activity, PersonDetailActivity.getActionBar(activity).getY());
        }

        if (PersonDetailActivity.getHeaderHeight(activity) == 0) {
            PersonDetailActivity.setHeaderHeight(activity, PersonDetailActivity.getHeaderLayout(activity).getHeight());
        }
        // Fade the header in while scrolling past the action bar position
        if (PersonDetailActivity.getActionBarY(activity) - oldt <= PersonDetailActivity.getHeaderHeight(activity)) {
            // Alpha is 1 when actionBarY - oldt equals 20dp and 0 when it equals the header
            // height. It scales linearly in between.
            PersonDetailActivity.getHeaderLayout(activity).setAlpha((float) (1.0 - (PersonDetailActivity.getActionBarY(activity) - oldt - AppUtils.dpToPx(20.0F)) / (PersonDetailActivity.getHeaderHeight(activity) - AppUtils.dpToPx(20.0F))));
            // With 20dp at 60px and a 300px header, a gap of 180px gives alpha 1 - 120/240 = 0.5;
            // window mode 2 applies whenever the gap is within the header height.
            PersonDetailActivity.applyWindowMode(activity, 2);
        } else {
            // Once the gap is larger than the header height, the header is fully transparent and
            // mode 1 is applied through the other call.
            PersonDetailActivity.getHeaderLayout(activity).setAlpha(0);
            PersonDetailActivity.applyWindowModeAlt(activity, 1);
        }
    }
}
