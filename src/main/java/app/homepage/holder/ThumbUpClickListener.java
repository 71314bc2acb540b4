/*
 * Thumb-up click handler for a DetailViewHolder; it sends the holder's thumb-up view and the bound
 * news item's id to AppUtils.thumbUpNews.
 */
package app.homepage.holder;

import android.view.View;

import app.homepage.model.NewsItem;
import app.util.AppUtils;

public class ThumbUpClickListener implements View.OnClickListener {
    public final DetailViewHolder owner;
    public final NewsItem item;

    public ThumbUpClickListener(DetailViewHolder owner, NewsItem item) {
        this.owner = owner;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        // Passes the news id, not the content. bind attaches this only when news exists.
        AppUtils.thumbUpNews(owner.thumbUpView, item.getNews().getId());
    }
}
