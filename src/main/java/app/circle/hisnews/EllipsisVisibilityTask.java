package app.circle.hisnews;

import android.view.View;

/********
 *
 * Delayed task that shows the quote label when the last line of the
 * quote text is ellipsized, and hides it otherwise.
 *
 */

public class EllipsisVisibilityTask implements Runnable {

    public final HisNewsPostAdapter.HisNewsPostHolder holder;

    @Override
    public void run() {
        // getLayout() is null until the quote has been laid out. The catch then hides the label.
        try {
            // Checks only the last line, the one where truncation shows.
            HisNewsPostAdapter.HisNewsPostHolder.getQuoteLabelView(holder).setVisibility(HisNewsPostAdapter.HisNewsPostHolder.getQuoteView(holder).getLayout().getEllipsisCount(HisNewsPostAdapter.HisNewsPostHolder.getQuoteView(holder).getLineCount() - 1) > 0 ? View.VISIBLE : View.GONE);
        } catch (NullPointerException ex) {
            HisNewsPostAdapter.HisNewsPostHolder.getQuoteLabelView(holder).setVisibility(View.GONE);
        }

    }

    public EllipsisVisibilityTask(HisNewsPostAdapter.HisNewsPostHolder holder) {
        this.holder = holder;
    }
}
