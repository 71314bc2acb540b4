/*
 * Handles the block action from a hot-user row's dialog: the row's user is blacklisted by id, and
 * then that holder's dialog is dismissed.
 */
package app.homepage.holder;

import android.view.View;

import app.util.AppUtils;

public class MoreBlockListener implements View.OnClickListener {
    public final MoreButtonListener owner;

    public MoreBlockListener(MoreButtonListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        AppUtils.addToBlacklist(HotUserViewHolder.getInfo(owner.holder).getId());
        HotUserViewHolder.getDialog(owner.holder).dismissIfAlive();
        // Clearing the stored dialog makes the next tap on the more button build a new one.
        HotUserViewHolder.setDialog(owner.holder, null);
    }
}
