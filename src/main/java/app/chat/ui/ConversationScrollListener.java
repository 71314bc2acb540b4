package app.chat.ui;

import androidx.recyclerview.widget.RecyclerView;

import com.velbevo.marryme.chat.ConversationActivity;

public class ConversationScrollListener extends RecyclerView.OnScrollListener {
    public final ConversationActivity activity;
    public boolean scrollingUp = false;

    public ConversationScrollListener(ConversationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(RecyclerView view, int state) {
        int first = ConversationActivity.getLayoutManager(activity).findFirstVisibleItemPosition();
        // Loading happens when the list comes to rest at the top after upward scrolling, whether a
        // drag was let go there or a fling ran out there.
        if (state == RecyclerView.SCROLL_STATE_IDLE && first == 0 && scrollingUp) {
            // Load more messages when the user scrolls to the top.
            ConversationActivity.loadMoreMessages(activity, 10);
        }
    }

    @Override
    public void onScrolled(RecyclerView view, int dx, int dy) {
        // Negative dy means the last scroll moved toward older messages.
        scrollingUp = dy < 0;
    }
}
