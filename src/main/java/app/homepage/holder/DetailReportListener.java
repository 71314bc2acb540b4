/*
 * Handles the report option in a news card's dialog. It shows a toast from a string resource, then
 * dismisses the dialog that DetailMoreListener stored on the holder; owner.owner is that
 * DetailViewHolder.
 */
package app.homepage.holder;

import android.view.View;

import app.common.util.ToastHelper;

public class DetailReportListener implements View.OnClickListener {
    public final DetailMoreListener owner;

    public DetailReportListener(DetailMoreListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        ToastHelper.showToast(owner.owner.itemView.getContext(), owner.owner.itemView.getContext().getResources().getString(2131427371));
        DetailViewHolder.getDialog(owner.owner).dismissIfAlive();
    }
}
