package app.circle.feed;

import android.view.View;

import app.homepage.holder.DetailViewHolder;
import app.homepage.model.NewsItem;

/**
 * Binds a NewsItem into the detail layout as DetailViewHolder does; the row itself takes no click.
 */
public class CircleTalkViewHolder extends DetailViewHolder {

    @Override
    public void bind(NewsItem item) {
        super.bind(item);
        itemView.setOnClickListener(null);
    }

    public CircleTalkViewHolder(View itemView) {
        super(itemView);
        itemView.setOnClickListener(null);
    }
}
