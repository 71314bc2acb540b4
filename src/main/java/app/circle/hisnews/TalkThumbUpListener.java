/*
 * Thumb-up click handler for a HisNewsPostAdapter row. It sends the row's thumb-up view and the
 * bound post's id to AppUtils.thumbUpNews.
 */
package app.circle.hisnews;

import android.view.View;

import app.homepage.model.Post;
import app.util.AppUtils;

public class TalkThumbUpListener implements View.OnClickListener {

    public final HisNewsPostAdapter.HisNewsPostHolder holder;

    public final Post item;

    /**
     * Uses the post captured at bind time. A rebind installs a new listener carrying the new post.
     */
    @Override
    public void onClick(View view) {
        AppUtils.thumbUpNews(HisNewsPostAdapter.HisNewsPostHolder.getThumbUpView(holder), item.getId());
    }

    public TalkThumbUpListener(HisNewsPostAdapter.HisNewsPostHolder holder, Post item) {
        this.holder = holder;
        this.item = item;
    }
}
