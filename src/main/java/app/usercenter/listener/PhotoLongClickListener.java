/*
 * Offers to delete a photo on a long press in the album, but only when the logged-in user's id
 * equals the album's uid. It closes any delete dialog still showing, stores a new ConfirmDialog on
 * the view holder and shows it. DeletePhotoListener receives this object to find the holder and
 * photo when the user confirms.
 */
package app.usercenter.listener;

import android.text.TextUtils;
import android.view.View;

import com.velbevo.marryme.R;
import com.velbevo.marryme.usercenter.AlbumActivity;

import app.chat.media.UserSession;
import app.dialog.ConfirmDialog;
import app.user.bean.UserPage;

public class PhotoLongClickListener implements View.OnLongClickListener {

    protected final AlbumActivity.AlbumViewHolder adapter;
    protected final UserPage.Photo item;

    public PhotoLongClickListener(AlbumActivity.AlbumViewHolder adapter, UserPage.Photo item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public boolean onLongClick(View v) {
        // 只能删除自己的照片
        if (TextUtils.equals(UserSession.Holder.INSTANCE.getLoginInfo().getId(), AlbumActivity.getUid(adapter.activity))) {
            // Each link is checked in turn, so a dialog that is unset or has no underlying Dialog
            // yet is skipped rather than dereferenced.
            if (AlbumActivity.AlbumViewHolder.getDeleteDialog(adapter) != null && AlbumActivity.AlbumViewHolder.getDeleteDialog(adapter).getDialog() != null && AlbumActivity.AlbumViewHolder.getDeleteDialog(adapter).getDialog().isShowing()) {
                AlbumActivity.AlbumViewHolder.getDeleteDialog(adapter).dismiss();
                AlbumActivity.AlbumViewHolder.setDeleteDialog(adapter, null);
            }

            ConfirmDialog confirmDialog = new ConfirmDialog();
            confirmDialog.primaryText = adapter.activity.getResources().getString(R.string.delete);
            confirmDialog.primaryListener = new DeletePhotoListener(this);
            AlbumActivity.AlbumViewHolder.setDeleteDialog(adapter, confirmDialog);
            AlbumActivity.AlbumViewHolder.getDeleteDialog(adapter).show(adapter.activity.getSupportFragmentManager(), "delete_pic_dialog");
        }
        // Returns true in both cases, so the long press is consumed and no click follows it.
        return true;
    }
}
