/*
 * Handles the report option in a hot-user card's dialog. It shows a toast from a string resource,
 * then dismisses the dialog stored on the holder, which it reaches through owner.holder.
 */
package app.homepage.holder;

import android.view.View;

import app.common.util.ToastHelper;

public class MoreReportListener implements View.OnClickListener {
    public final MoreButtonListener owner;

    public MoreReportListener(MoreButtonListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        ToastHelper.showToast(owner.view.getContext(), owner.view.getContext().getResources().getString(2131427371));
        HotUserViewHolder.getDialog(owner.holder).dismissIfAlive();
    }
}
