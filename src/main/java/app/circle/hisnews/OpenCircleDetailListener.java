/*
 * Click handler bound to one post row that opens CircleDetailActivity for that Post.
 */
package app.circle.hisnews;

import android.content.Intent;
import android.view.View;

import com.velbevo.marryme.circle.CircleDetailActivity;

import app.homepage.model.Post;

/********
 *
 * Listener to open the circle detail activity
 *
 ********/

public class OpenCircleDetailListener implements View.OnClickListener {
    public final HisNewsPostAdapter.HisNewsPostHolder holder;

    public final Post item;

    @Override
    public void onClick(View view) {
        // The holder's row context is used both to build the intent and to launch it, so no
        // activity reference is kept here. The post's id travels under the newsIdExtra key that
        // CircleDetailActivity defines.
        Intent intent = new Intent(holder.itemView.getContext(), CircleDetailActivity.class);
        intent.putExtra(CircleDetailActivity.newsIdExtra, item.getId());
        holder.itemView.getContext().startActivity(intent);
    }

    public OpenCircleDetailListener(HisNewsPostAdapter.HisNewsPostHolder holder, Post item) {
        this.holder = holder;
        this.item = item;
    }
}
