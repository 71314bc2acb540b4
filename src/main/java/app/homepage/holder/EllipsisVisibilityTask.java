/*
 * Runs after a DetailViewHolder bind and shows the expand button only when the post text is cut
 * off. It holds the holder rather than the item, so it checks whatever text is bound when it runs.
 */
package app.homepage.holder;

import android.view.View;

public class EllipsisVisibilityTask implements Runnable {
    public final DetailViewHolder owner;

    public EllipsisVisibilityTask(DetailViewHolder owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // The expand button is shown only when the text's last line is cut off
        try {
            if (DetailViewHolder.getTagView(owner).getLayout().getEllipsisCount(DetailViewHolder.getTagView(owner).getLineCount() - 1) > 0)
                owner.expandButton.setVisibility(View.VISIBLE);
            else
                owner.expandButton.setVisibility(View.GONE);
        } catch (NullPointerException ignored) {
            // Before layout, getLayout() returns null; the resulting exception hides the button.
            owner.expandButton.setVisibility(View.GONE);
        }
    }
}
