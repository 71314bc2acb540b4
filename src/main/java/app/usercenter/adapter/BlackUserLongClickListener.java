/*
 * Handles a long press on a blocked-user row by showing a confirm dialog whose primary action
 * unblocks that row's user. One dialog is kept on the activity and reused. Each press replaces the
 * dialog's primary listener with one for the pressed user, and a dialog that is already showing is
 * dismissed before it is shown again.
 */
package app.usercenter.adapter;

import android.view.View;

import app.dialog.ConfirmDialog;
import app.usercenter.listener.BlackUserDialogClickListener;
import app.usercenter.listener.BlackUserListCallback;
import app.usercenter.listener.UnblockUserClickListener;
import com.velbevo.marryme.usercenter.BlackUserListActivity;
import com.velbevo.marryme.usercenter.bean.RelationUserInfo;

public class BlackUserLongClickListener implements View.OnLongClickListener {

    public final BlackUserAdapter.BlackUserViewHolder holder;
    public final RelationUserInfo user;

    public BlackUserLongClickListener(BlackUserAdapter.BlackUserViewHolder holder, RelationUserInfo user) {
        this.holder = holder;
        this.user = user;
    }

    @Override
    public boolean onLongClick(View v) {
        BlackUserAdapter.BlackUserListener listener = holder.getOwnerAdapter().listener;
        if (listener != null) {
            // The adapter's listener must be a BlackUserListCallback, because its activity field
            // supplies the resources, the stored dialog and the fragment manager.
            BlackUserListCallback callback = (BlackUserListCallback) listener;
            // Build the remove dialog once and reuse it afterwards
            if (BlackUserListActivity.getRemoveDialog(callback.activity) == null) {
                ConfirmDialog dialog = new ConfirmDialog();
                dialog.primaryText = callback.activity.getResources().getString(2131427372);
                dialog.secondaryText = callback.activity.getResources().getString(2131427370);
                dialog.secondaryListener = new BlackUserDialogClickListener(callback);
                BlackUserListActivity.setRemoveDialog(callback.activity, dialog);
            }
            // the reused dialog unblocks the row pressed now
            BlackUserListActivity.getRemoveDialog(callback.activity).primaryListener = new UnblockUserClickListener(callback, user);
            // A dialog still on screen is closed first, so showDialog is always called on a
            // dismissed dialog.
            if (BlackUserListActivity.getRemoveDialog(callback.activity).getDialog() != null && BlackUserListActivity.getRemoveDialog(callback.activity).getDialog().isShowing()) {
                BlackUserListActivity.getRemoveDialog(callback.activity).dismissIfAlive();
            }
            BlackUserListActivity.getRemoveDialog(callback.activity).showDialog(callback.activity.getSupportFragmentManager(), "remove_black_user_dialog");
        }
        // Returns true in every case, so the press is consumed even when no listener is set.
        return true;
    }
}
