/*
 * Opens the full-screen photo viewer on a tap. It passes every path AlbumActivity collects, plus
 * the tapped photo's attach URL as the clicked item.
 */
package app.usercenter.listener;

import android.content.Intent;
import android.view.View;

import com.velbevo.marryme.chat.imageviewer.uriviewer.PhotoActivity;
import com.velbevo.marryme.usercenter.AlbumActivity;

import java.util.ArrayList;

import app.user.bean.UserPage;

public class PhotoOpenListener implements View.OnClickListener {

    protected final AlbumActivity.AlbumViewHolder adapter;
    protected final UserPage.Photo item;

    public PhotoOpenListener(AlbumActivity.AlbumViewHolder adapter, UserPage.Photo item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        ArrayList<CharSequence> paths = AlbumActivity.collectPaths(adapter.activity);
        // A null or empty path list means nothing is opened and the tap is ignored.
        if (paths != null && paths.size() > 0) {
            Intent intent = new Intent(adapter.activity, PhotoActivity.class);
            intent.putCharSequenceArrayListExtra(PhotoActivity.URI_LIST_KEY, paths);
            // The tapped photo is identified by its attach URL, not by its position in the list.
            intent.putExtra(PhotoActivity.CLICK_URI_KEY, item.getAttachUrl());
            adapter.activity.startActivity(intent);
        }
    }
}
