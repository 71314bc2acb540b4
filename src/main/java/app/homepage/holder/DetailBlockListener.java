/*
 * Handles the block option from a detail row's dialog: the item's user id goes to
 * AppUtils.addToBlacklist, and the dialog stored on the owning DetailViewHolder is dismissed.
 */
package app.homepage.holder;

import android.view.View;

import app.util.AppUtils;

public class DetailBlockListener implements View.OnClickListener {
    public final DetailMoreListener owner;

    public DetailBlockListener(DetailMoreListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        AppUtils.addToBlacklist(owner.item.getUser().getId());
        // Unlike the hot-user block, this keeps the dialog on the holder for reuse.
        DetailViewHolder.getDialog(owner.owner).dismissIfAlive();
    }
}
