package app.circle.hisnews;

import android.view.View;

import app.homepage.model.Post;
import app.util.AppUtils;

public class TalkActionListener implements View.OnClickListener {

    public final HisNewTalkAdapter.HisNewTalkHolder holder;

    public final Post item;

    /**
     * Uses the post captured at bind time. A rebind installs a new listener carrying the new post.
     */
    @Override
    public void onClick(View view) {
        AppUtils.thumbUpNews(HisNewTalkAdapter.HisNewTalkHolder.getActionView(holder), item.getId());
    }

    public TalkActionListener(HisNewTalkAdapter.HisNewTalkHolder holder, Post item) {
        this.holder = holder;
        this.item = item;
    }
}
