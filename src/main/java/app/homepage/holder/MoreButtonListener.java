/*
 * Opens the report/block dialog for a hot-user card. It is made once per holder, and the dialog it
 * builds is stored on that holder, so later taps reuse the same dialog and its option listeners.
 */
package app.homepage.holder;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import app.dialog.ConfirmDialog;

public class MoreButtonListener implements View.OnClickListener {
    public final HotUserViewHolder holder;
    public final View view;

    public MoreButtonListener(HotUserViewHolder holder, View view) {
        this.holder = holder;
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        // The options dialog is built on first use and then reused
        if (HotUserViewHolder.getDialog(holder) == null) {
            ConfirmDialog confirmDialog = new ConfirmDialog();
            confirmDialog.primaryText = view.getContext().getResources().getString(2131427370);
            confirmDialog.secondaryText = view.getContext().getResources().getString(2131427367);
            // The option listeners point back to this listener for its view and holder.
            confirmDialog.primaryListener = new MoreReportListener(this);
            confirmDialog.secondaryListener = new MoreBlockListener(this);
            HotUserViewHolder.setDialog(holder, confirmDialog);
        }
        // When the inner dialog exists but is not showing, dismissIfAlive runs before the dialog
        // is shown again under its tag.
        if (HotUserViewHolder.getDialog(holder).getDialog() != null && !HotUserViewHolder.getDialog(holder).getDialog().isShowing()) {
            HotUserViewHolder.getDialog(holder).dismissIfAlive();
        }
        // The view's context must be a FragmentActivity, or the cast throws.
        HotUserViewHolder.getDialog(holder).showDialog(((FragmentActivity) view.getContext()).getSupportFragmentManager(), "more_btn_dialog");
    }
}
