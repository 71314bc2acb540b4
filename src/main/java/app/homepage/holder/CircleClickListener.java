/*
 * Opens the detail screen for a news card's post when the card is tapped, passing the post id as
 * the only extra.
 */
package app.homepage.holder;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.velbevo.marryme.circle.CircleDetailActivity;

import app.homepage.model.NewsItem;

public class CircleClickListener implements View.OnClickListener {
    public final DetailViewHolder owner;
    public final NewsItem item;

    public CircleClickListener(DetailViewHolder owner, NewsItem item) {
        this.owner = owner;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        // TextUtils.isEmpty is true for null as well as "", so a tap on a post without an id does
        // nothing.
        if (!TextUtils.isEmpty(item.getNews().getId())) {
            Intent intent = new Intent(owner.itemView.getContext(), CircleDetailActivity.class);
            intent.putExtra(CircleDetailActivity.newsIdExtra, item.getNews().getId());
            owner.itemView.getContext().startActivity(intent);
        }
    }
}
