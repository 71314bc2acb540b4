/*
 * Opens the full-screen photo viewer on a hot-user card's album photos. The holder attaches a new
 * one on each bind, carrying that bind's info.
 */
package app.homepage.holder;

import android.content.Intent;
import android.view.View;

import com.velbevo.marryme.chat.imageviewer.uriviewer.PhotoActivity;
import com.velbevo.marryme.homepages.bean.TabHomeHotUserInfo;

import java.util.ArrayList;

public class OpenAlbumListener implements View.OnClickListener {
    public final HotUserViewHolder holder;
    public final TabHomeHotUserInfo.HotUserInfo info;

    public OpenAlbumListener(HotUserViewHolder holder, TabHomeHotUserInfo.HotUserInfo info) {
        this.holder = holder;
        this.info = info;
    }

    @Override
    public void onClick(View v) {
        // The intent extra takes an ArrayList of CharSequence, so each photo string is copied
        // across in order. The album is read at tap time.
        ArrayList<CharSequence> uriList = new ArrayList<>();
        for (String uri : info.getAlbum().getPhotos()) uriList.add(uri);
        Intent intent = new Intent(HotUserViewHolder.getAlbumLayout(holder).getContext(), PhotoActivity.class);
        intent.putCharSequenceArrayListExtra(PhotoActivity.URI_LIST_KEY, uriList);
        HotUserViewHolder.getAlbumLayout(holder).getContext().startActivity(intent);
    }
}
