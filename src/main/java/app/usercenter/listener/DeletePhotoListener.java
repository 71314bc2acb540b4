/*
 * Confirms deletion of one album photo: it deletes it by id, removes it from the shown list,
 * updates the adapter and closes the delete dialog.
 */
package app.usercenter.listener;

import android.view.View;

import com.velbevo.marryme.usercenter.AlbumActivity;

public class DeletePhotoListener implements View.OnClickListener {

    private final PhotoLongClickListener holder;

    public DeletePhotoListener(PhotoLongClickListener holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        AlbumActivity.deletePhoto(holder.adapter.activity, holder.item.getPhotoId());
        // The position must be read before removal because notifyItemRemoved needs where the item
        // was; after remove, indexOf would return -1.
        int index = AlbumActivity.getMediaList(holder.adapter.activity).indexOf(holder.item);
        AlbumActivity.getMediaList(holder.adapter.activity).remove(holder.item);
        AlbumActivity.getAdapter(holder.adapter.activity).notifyItemRemoved(index);
        AlbumActivity.AlbumViewHolder.getDeleteDialog(holder.adapter).dismiss();
        AlbumActivity.AlbumViewHolder.setDeleteDialog(holder.adapter, null);
    }
}
