/*
 * Opens the full-screen photo viewer on a news card's attachments when the album area is tapped.
 * DetailViewHolder attaches a new one on each bind, so the photos shown belong to the bound item.
 */
package app.homepage.holder;

import android.content.Intent;
import android.view.View;

import com.velbevo.marryme.chat.imageviewer.uriviewer.PhotoActivity;

import java.util.ArrayList;

import app.homepage.model.NewsItem;

public class AlbumClickListener implements View.OnClickListener {
    public final DetailViewHolder owner;
    public final NewsItem item;

    public AlbumClickListener(DetailViewHolder owner, NewsItem item) {
        this.owner = owner;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        // The intent extra takes an ArrayList of CharSequence, so each attachment string is copied
        // across in its original order.
        ArrayList<CharSequence> uriList = new ArrayList<>();
        for (String uri : item.getNews().getAttachments()) uriList.add(uri);
        Intent intent = new Intent(DetailViewHolder.getAlbumLayout(owner).getContext(), PhotoActivity.class);
        intent.putCharSequenceArrayListExtra(PhotoActivity.URI_LIST_KEY, uriList);
        DetailViewHolder.getAlbumLayout(owner).getContext().startActivity(intent);
    }
}
