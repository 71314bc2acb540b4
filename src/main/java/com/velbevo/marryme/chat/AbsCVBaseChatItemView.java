/*
 * Base chat row built for one message direction. The subclass inflates the layout, then a
 * timestamp is added above the row and a progress bar, fail icon and ack label are added beside
 * the bubble. setUpView binds a message at a list position: it registers a status callback,
 * updates status, decides on the timestamp, loads the avatar, binds the content and wires the
 * click listeners. Status changes reach the UI thread through postStatusUpdate.
 */
package com.velbevo.marryme.chat;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.util.DateUtils;
import com.velbevo.marryme.R;

import app.util.AppUtils;
import app.chat.media.UserSession;
import app.chat.ui.AvatarClickListener;
import app.chat.ui.FailIconClickListener;
import app.chat.ui.ItemClickListener;
import app.chat.ui.ItemLongClickListener;
import app.chat.ui.MessageActionListener;
import app.chat.ui.MessageAdapter;
import app.chat.ui.MessageRefreshCallback;
import app.chat.ui.MessageStatusUpdater;

import java.util.Date;

public abstract class AbsCVBaseChatItemView extends LinearLayout {

    static {
        AbsCVBaseChatItemView.class.getSimpleName();
    }

    public EMMessage message;
    public int position;

    public Context context;
    public MessageAdapter chatAdapter;
    public Activity activity;

    public LinearLayout bubbleLayout;
    public TextView timeText;
    public ImageView failIcon;
    public TextView statusText;
    public TextView ackText;
    public ProgressBar sendProgress;

    public SimpleDraweeView avatarView;

    public String avatarUrl;

    public View contentView;

    public MessageActionListener itemCallback;

    public MessageStatusListener statusListener;

    public AbsCVBaseChatItemView(Context context, MessageAdapter adapter, EMMessage.Direct direct) {
        super(context);

        this.context = context;
        this.chatAdapter = adapter;

        // The context must be an Activity, since the cast throws otherwise; postStatusUpdate needs
        // it for runOnUiThread.
        activity = (Activity) context;
        // This runs inside the base constructor, so subclass field initialisers have not run yet
        // when inflateLayout and setupViews are called; only context, assigned just above, is
        // ready.
        inflateLayout(direct);

        int padding = AppUtils.dpToPx(15.0F);
        int paddingV = AppUtils.dpToPx(10.0F);
        setPadding(padding, paddingV, padding, paddingV);
        setOrientation(VERTICAL);
        setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,
                RecyclerView.LayoutParams.WRAP_CONTENT));

        // The inflated layout must contain R.id.row as a LinearLayout, because the indicators
        // below are inserted into it.
        bubbleLayout = findViewById(R.id.row);

        timeText = new TextView(getContext());
        LayoutParams timeTextParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        timeTextParams.gravity = Gravity.CENTER_HORIZONTAL;
        timeTextParams.bottomMargin = AppUtils.dpToPx(20.0F);
        timeText.setLayoutParams(timeTextParams);
        timeText.setTextSize(10);
        addView(timeText, 0);

        sendProgress = new ProgressBar(getContext());
        LinearLayout.LayoutParams progressLP = new LinearLayout.LayoutParams(AppUtils.dpToPx(18.0F),
                AppUtils.dpToPx(18.0F));
        progressLP.gravity = Gravity.CENTER_VERTICAL;
        sendProgress.setLayoutParams(progressLP);

        // For sent messages each indicator is inserted at index 0, so a sent row reads ack label,
        // fail icon, progress bar, then its inflated children. Received rows append them in the
        // order progress bar, fail icon, ack label.
        if (direct == EMMessage.Direct.SEND) {
            progressLP.rightMargin = AppUtils.dpToPx(12.0F);
            bubbleLayout.addView(sendProgress, 0, progressLP);
        } else {
            progressLP.leftMargin = AppUtils.dpToPx(12.0F);
            bubbleLayout.addView(sendProgress, progressLP);
        }
        sendProgress.setVisibility(GONE);

        failIcon = new ImageView(getContext());
        LinearLayout.LayoutParams failLP = new LinearLayout.LayoutParams(AppUtils.dpToPx(18.0F),
                AppUtils.dpToPx(18.0F));
        failLP.gravity = Gravity.CENTER_VERTICAL;
        failIcon.setLayoutParams(failLP);
        failIcon.setBackgroundResource(R.drawable.icon_chat_message_sent_failed);

        if (direct == EMMessage.Direct.SEND) {
            failLP.rightMargin = AppUtils.dpToPx(12.0F);
            bubbleLayout.addView(failIcon, 0, failLP);
        } else {
            failLP.leftMargin = AppUtils.dpToPx(12.0F);
            bubbleLayout.addView(failIcon, failLP);
        }
        failIcon.setVisibility(GONE);

        ackText = new TextView(getContext());
        LinearLayout.LayoutParams ackTextParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        ackTextParams.gravity = Gravity.CENTER_VERTICAL;
        ackText.setLayoutParams(ackTextParams);

        if (direct == EMMessage.Direct.SEND) {
            ackTextParams.rightMargin = AppUtils.dpToPx(6.0F);
            bubbleLayout.addView(ackText, 0, ackTextParams);
        } else {
            ackTextParams.leftMargin = AppUtils.dpToPx(6.0F);
            bubbleLayout.addView(ackText, ackTextParams);
        }
        ackText.setVisibility(GONE);

        avatarView = findViewById(R.id.iv_userhead);
        contentView = findViewById(R.id.content);
        setupViews();
    }

    public abstract void setupViews();

    public abstract void inflateLayout(EMMessage.Direct direct);

    public void setUpView(final EMMessage message, int position, MessageActionListener itemCallback,
                   MessageStatusListener statusListener) {
        this.message = message;
        this.position = position;
        this.itemCallback = itemCallback;
        this.statusListener = statusListener;
        this.message.setMessageStatusCallback(new MessageRefreshCallback(this));
        updateStatus(this.message);

        if (timeText != null) {
            boolean showTimestamp;
            // The time shows for the first item, and otherwise only when the previous message is
            // at least five minutes away in either direction. A gap of 4 min 59 s hides it, and a
            // gap of exactly 5 min shows it.
            if (this.position == 0) {
                showTimestamp = true;
            } else {
                // This reads the adapter's shared message list. When position - 1 is past the end
                // of the list, the previous message counts as missing and the time is shown.
                EMMessage preMessage = this.chatAdapter.messages.size() > (this.position - 1) ? this.chatAdapter
                        .messages
                        .get(this.position - 1) : null;
                if (preMessage != null) {
                    long interval = this.message.getMsgTime() - preMessage.getMsgTime();
                    boolean isCloseEnough = (interval < 0 ? -interval : interval) < 1000 * 60 * 5;
                    showTimestamp = !isCloseEnough;
                } else {
                    showTimestamp = true;
                }
            }

            if (showTimestamp) {
                timeText.setText(DateUtils.getTimestampString(new Date(this.message.getMsgTime())));
                timeText.setVisibility(VISIBLE);
            } else {
                timeText.setVisibility(GONE);
            }
        }

        if (avatarView != null) {
            if (this.message.direct() == EMMessage.Direct.SEND) {
                // Sent rows load the logged-in user's avatar from the session. Received rows use
                // avatarUrl, which setAvatarUrl must supply before binding. Both load at thumbnail
                // size 96.
                AppUtils.loadThumbnail(avatarView, UserSession.Holder.INSTANCE.getLoginInfo().getAvatar(), 96);
            } else {
                AppUtils.loadThumbnail(avatarView, avatarUrl, 96);
            }
        }

        // The ack label changes only when the client requires acks; otherwise it keeps its current
        // visibility, which starts as GONE.
        if (EMClient.getInstance().getOptions().getRequireAck() && ackText != null) {
            if (this.message.isAcked()) {
                if (statusText != null) {
                }
                ackText.setVisibility(VISIBLE);
            } else {
                ackText.setVisibility(GONE);
            }
        }

        // Content is bound after message, position, time and avatar are set, and before the
        // listeners and onBindFinished.
        bindContent();

        if (contentView != null) {
            contentView.setOnClickListener(new ItemClickListener(this));
            contentView.setOnLongClickListener(new ItemLongClickListener(this));
        }

        if (failIcon != null) {
            failIcon.setOnClickListener(new FailIconClickListener(this));
        }

        if (avatarView != null) {
            avatarView.setOnClickListener(new AvatarClickListener(this));
        }

        onBindFinished();
    }

    public void onBindFinished() {

    }

    public abstract void updateStatus(EMMessage message);

    public abstract void bindContent();

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    public void postStatusUpdate(EMMessage message) {
        // runOnUiThread runs the update at once on the main thread, or posts it there from any
        // other thread.
        activity.runOnUiThread(new MessageStatusUpdater(this, message));
    }

    /**
     * This returns this for chaining. setUpView reads the value, so it must be set before binding
     * to affect a received row.
     */
    public AbsCVBaseChatItemView setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
        return this;
    }

    /**
     * Outcome hooks for a bound message; setUpView receives them and keeps them in statusListener.
     */
    public interface MessageStatusListener {

        void onSuccess(EMMessage message);

        void onError(EMMessage message);
    }

}
