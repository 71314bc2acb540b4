package app.circle.hisnews;

import android.view.View;

/********
 *
 * Delayed task that shows the quote label when the last line of the
 * quote text is ellipsized, and hides it otherwise.
 *
 */

public class EllipsisVisibilityTask implements Runnable {

    public final HisNewTalkAdapter.HisNewTalkHolder holder;

    @Override
    public void run() {
        // getLayout() is null until the quote has been laid out. The catch then hides the label.
        try {
            // Checks only the last line, the one where truncation shows.
            HisNewTalkAdapter.HisNewTalkHolder.getQuoteLabelView(holder).setVisibility(HisNewTalkAdapter.HisNewTalkHolder.getQuoteView(holder).getLayout().getEllipsisCount(HisNewTalkAdapter.HisNewTalkHolder.getQuoteView(holder).getLineCount() - 1) > 0 ? View.VISIBLE : View.GONE);
        } catch (NullPointerException ex) {
            HisNewTalkAdapter.HisNewTalkHolder.getQuoteLabelView(holder).setVisibility(View.GONE);
        }

    }

    public EllipsisVisibilityTask(HisNewTalkAdapter.HisNewTalkHolder holder) {
        this.holder = holder;
    }
}
