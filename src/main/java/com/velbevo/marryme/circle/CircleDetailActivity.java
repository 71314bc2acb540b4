/*
 * Shows one news post with its comments and lets the user write either a comment on the post or a
 * reply to a chosen comment. onCreate reads the news id from the intent, wires the list and the
 * input bar, starts the asynchronous load and registers for two bus events. The static helpers
 * take the activity as an explicit argument so outside classes such as the request callback can
 * reach its members. commentId is the shared state that decides the target: a comment-selected
 * event sets it, and both the send button and the popup input check it before falling back to the
 * post.
 */
package com.velbevo.marryme.circle;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chanven.lib.cptr.PtrFrameLayout;
import com.velbevo.marryme.R;
import com.velbevo.marryme.base.BaseActionBarActivity;
import com.velbevo.marryme.circle.widget.CircleInputTopContainerView;

import app.callback.ApiService;
import api.RetrofitManager;
import app.circle.feed.CircleDetailCallback;
import app.circle.feed.CircleDetailRefresher;
import app.circle.feed.CircleTalkAdapter;
import app.circle.publish.input.CircleInputDialog;
import app.circle.publish.input.CommentRequestBuilder;
import app.homepage.model.Comment;
import app.homepage.model.ItemBuilder;
import app.homepage.model.NewsItem;
import app.common.util.ToastHelper;
import app.common.util.event.EventBus;
import app.util.AppUtils;

import java.util.ArrayList;

public class CircleDetailActivity extends BaseActionBarActivity implements View.OnClickListener, EventBus.EventListener {
    /**
     * Intent extra key under which a caller must put the news id; onCreate reads it once.
     */
    public static String newsIdExtra = "news_id";

    public RecyclerView recyclerView;
    public PtrFrameLayout refreshLayout;
    public CircleTalkAdapter adapter;
    public String newsId;
    public EditText inputEditText;
    public TextView sendButton;
    public View inputBar;
    /**
     * Id of the comment being replied to; null or empty means input goes to the post itself.
     */
    public String commentId;

    public CircleInputTopContainerView inputContainer;
    /**
     * Built lazily on the first tap of the edit text and reused afterwards, like inputContainer.
     */
    public CircleInputDialog inputPopup;

    /**
     * Shows the loading view and only enqueues the request; the response is handled later by
     * CircleDetailCallback, which is given this activity.
     */
    public final void loadDetail(String id) {
        showLoadingView();
        RetrofitManager.Holder.INSTANCE.create(ApiService.class).getNewsDetail(id).enqueue(new CircleDetailCallback(this));
    }

    /**
     * Returns and keeps the old list if the views are not set up yet or detail is null. Example: a
     * post with two comments becomes four rows of view types 1, 2, 3, 3, while a post without
     * comments becomes a single type 1 row and gets no header.
     */
    public static void showDetail(CircleDetailActivity activity, NewsItem detail) {
        if (activity.recyclerView == null || activity.adapter == null) {
            return;
        }
        if (detail == null) {
            return;
        }
        ArrayList<ItemBuilder> items = new ArrayList<>();

        // view types: 1 = the news itself, 2 = comment header, 3 = a comment
        items.add(new ItemBuilder().setNews(detail).setViewType(1));

        ArrayList<Comment> comments = detail.getNews().getComments();
        if (comments != null && comments.size() > 0) {
            items.add(new ItemBuilder().setViewType(2));
            for (Comment comment : comments) {
                items.add(new ItemBuilder().setComment(comment).setViewType(3));
            }
        }

        CircleTalkAdapter adapter = activity.adapter;
        // The whole list is replaced rather than merged, so repeated loads never duplicate rows.
        adapter.items.clear();
        if (items.size() > 0) {
            adapter.items.addAll(items);
        }
        // notify observers that the whole data set changed
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Tapping the edit text opens the popup input instead of typing inline; the popup gets the
        // text typed so far and the current target.
        if (id == inputEditText.getId()) {
            if (inputContainer == null) {
                inputContainer = new CircleInputTopContainerView(this, null, 0);
            }
            // A pending reply wins over the post, the same precedence the send branch uses.
            if (!TextUtils.isEmpty(commentId)) {
                inputContainer.setCommentId(commentId);
            } else {
                inputContainer.setNewsId(newsId);
            }
            inputContainer.setMsg(inputEditText.getText());
            if (inputPopup == null) {
                inputPopup = new CircleInputDialog(this, inputContainer);
            }
            inputPopup.show();
        } else if (id == sendButton.getId()) {
            // Empty input shows a toast and sends nothing.
            if (TextUtils.isEmpty(inputEditText.getText())) {
                ToastHelper.showToast(this, "请输入内容");
                return;
            }
            // If both commentId and newsId are empty, nothing is sent and no message is shown.
            if (!TextUtils.isEmpty(commentId)) {
                AppUtils.replyComment(commentId, inputEditText.getText().toString());
            } else if (!TextUtils.isEmpty(newsId)) {
                AppUtils.commentNews(newsId, inputEditText.getText().toString());
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ADJUST_NOTHING keeps the window from resizing or panning when the keyboard opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        addLayoutResource(R.layout.circle_detail_activity);

        Intent intent = getIntent();
        newsId = intent.getStringExtra(newsIdExtra);
        refreshLayout = findViewById(R.id.refresh_layout);
        recyclerView = findViewById(R.id.recycler_view);
        inputBar = findViewById(R.id.layout_comment_footer);
        inputEditText = inputBar.findViewById(R.id.et_comment_content);
        sendButton = inputBar.findViewById(R.id.send_btn);

        inputEditText.setOnClickListener(this);
        sendButton.setOnClickListener(this);
        // Pull-to-refresh is turned off; the list changes only through loads started in code.
        refreshLayout.setEnabled(false);

        setTitleText("动态详情");
        adapter = new CircleTalkAdapter();

        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        loadDetail(newsId);
        // Each registration here has a matching unregister in onDestroy.
        EventBus.getInstance().register(this, R.id.event_on_comment_selected);
        EventBus.getInstance().register(this, R.id.event_on_keyboard_close);

    }

    public static void hideLoading(CircleDetailActivity activity) {
        activity.hideLoadingView();
    }

    public static void reload(CircleDetailActivity activity, String id) {
        activity.loadDetail(id);
    }

    public static void stopLoading(CircleDetailActivity activity) {
        activity.hideLoadingView();
    }

    public static String getNewsId(CircleDetailActivity activity) {
        return activity.newsId;
    }

    @Override
    public void onEvent(int eventId, Object... params) {
        if (eventId == R.id.event_on_comment_selected) {
            if (inputEditText == null) {
                return;
            }
            if (params == null || params.length < 1) {
                return;
            }
            // params[0] must be a CommentRequestBuilder, otherwise the cast throws
            // ClassCastException.
            CommentRequestBuilder builder = (CommentRequestBuilder) params[0];
            inputEditText.setText(builder.getMsg());
            if (!TextUtils.isEmpty(builder.getMsg())) {
                // Puts the cursor after the copied text.
                inputEditText.setSelection(builder.getMsg().length());
            }
            // An empty message also clears commentId, so the next send goes to the post rather
            // than a stale reply target.
            if (TextUtils.isEmpty(builder.getMsg())) {
                commentId = "";
            } else {
                commentId = builder.getCommentId();
            }
        } else if (eventId == R.id.event_on_keyboard_close) {
            if (inputEditText == null) {
                return;
            }
            // Closing the keyboard drops both the draft and the reply target, then runs a
            // CircleDetailRefresher 500 ms later on the edit text's handler.
            inputEditText.setText("");
            commentId = "";
            inputEditText.postDelayed(new CircleDetailRefresher(this), 500L);
        }
    }

    @Override
    public void onDestroy() {
        // Unregistered before super.onDestroy so the bus stops calling a destroyed activity.
        EventBus.getInstance().unregister(this, R.id.event_on_comment_selected);
        EventBus.getInstance().unregister(this, R.id.event_on_keyboard_close);
        super.onDestroy();
    }
}
