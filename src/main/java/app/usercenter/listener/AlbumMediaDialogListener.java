/*
 * Handles a click on the album screen by showing a ChoiceMediaDialog over the activity that the
 * given AlbumViewHolder belongs to.
 */
package app.usercenter.listener;

import android.view.View;

import com.velbevo.marryme.usercenter.AlbumActivity;

import app.dialog2.ChoiceMediaDialog;

/**
 * 相册点击事件
 */
public class AlbumMediaDialogListener implements View.OnClickListener {

    private final AlbumActivity.AlbumViewHolder adapter;

    public AlbumMediaDialogListener(AlbumActivity.AlbumViewHolder adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        // Each click builds a new dialog from the activity's hashCode and the fixed value 3.
        ChoiceMediaDialog dialog = new ChoiceMediaDialog(adapter.activity.hashCode(), 3);
        dialog.show(adapter.activity.getSupportFragmentManager(), "album_ChoiceMediaDialog");
    }
}
