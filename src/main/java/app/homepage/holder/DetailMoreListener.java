package app.homepage.holder;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import app.dialog.ConfirmDialog;
import app.homepage.model.NewsItem;

/**
 * Opens the report/block dialog for a news card. owner.owner in the option listeners refers back
 * to this holder.
 */
public class DetailMoreListener implements View.OnClickListener {
    public final DetailViewHolder owner;
    public final NewsItem item;

    public DetailMoreListener(DetailViewHolder owner, NewsItem item) {
        this.owner = owner;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        // The options dialog is built on first use and then reused
        if (DetailViewHolder.getDialog(owner) == null) {
            ConfirmDialog confirmDialog = new ConfirmDialog();
            confirmDialog.primaryText = owner.itemView.getContext().getResources().getString(2131427370);
            confirmDialog.secondaryText = owner.itemView.getContext().getResources().getString(2131427367);
            DetailViewHolder.setDialog(owner, confirmDialog);
        }
        // The options act on this click's item, the post the holder shows now.
        DetailViewHolder.getDialog(owner).primaryListener = new DetailReportListener(this);
        DetailViewHolder.getDialog(owner).secondaryListener = new DetailBlockListener(this);
        // A dialog that is still showing is dismissed first, and then shown again.
        if (DetailViewHolder.getDialog(owner).getDialog() != null && DetailViewHolder.getDialog(owner).getDialog().isShowing()) {
            DetailViewHolder.getDialog(owner).dismissIfAlive();
        }
        // The context must be a FragmentActivity.
        DetailViewHolder.getDialog(owner).showDialog(((FragmentActivity) owner.itemView.getContext()).getSupportFragmentManager(), "show_detail_dialog");
    }
}
