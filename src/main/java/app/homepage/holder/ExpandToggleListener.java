/*
 * Toggles a news card's text between full length and three lines when its expand button is tapped,
 * and switches the button label to match.
 */
package app.homepage.holder;

import android.view.View;

public class ExpandToggleListener implements View.OnClickListener {
    public final DetailViewHolder owner;

    public ExpandToggleListener(DetailViewHolder owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // Expands the text while it is cut off, otherwise folds it back to three lines
        try {
            // With three lines and the third one ellipsized, the count for index 2 is above zero,
            // so the text opens fully. If there is no layout yet, nothing changes.
            if (DetailViewHolder.getTagView(owner).getLayout().getEllipsisCount(DetailViewHolder.getTagView(owner).getLineCount() - 1) > 0) {
                DetailViewHolder.getTagView(owner).setMaxLines(Integer.MAX_VALUE);
                owner.expandButton.setText(2131427403);
            } else {
                DetailViewHolder.getTagView(owner).setMaxLines(3);
                owner.expandButton.setText(2131427496);
            }
        } catch (NullPointerException ignored) {
        }
    }
}
