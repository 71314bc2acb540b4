/*
 * Row holder for one comment. bind fills the avatar, nickname, content and time, rebuilds one
 * TextView per reply, and wires the row to TalkReplyListener and each reply line to
 * CommentReplyListener. Both listeners lazily create inputView and commentDialog on this holder
 * and then reuse them, so one dialog serves every reply target in the row.
 */
package app.circle.feed;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.velbevo.marryme.circle.widget.CircleInputTopContainerView;

import app.chat.base.BindableViewHolder;
import app.circle.publish.input.CircleInputDialog;
import app.homepage.model.Comment;
import app.homepage.model.ItemBuilder;
import app.util.AppUtils;

public class CircleTalkHolder extends BindableViewHolder {

    public SimpleDraweeView avatarView;

    public TextView titleView;

    public TextView descView;

    public TextView timeView;

    public LinearLayout commentContainer;

    /**
     * Created on the first click by either listener and then reused, so its comment id and hint
     * are overwritten each time it opens.
     */
    public CircleInputTopContainerView inputView;

    public CircleInputDialog commentDialog;

    @Override
    public void bind(Object itemData) {
        // itemData is the whole ItemBuilder, as CircleTalkAdapter passes it for every holder other
        // than CircleTalkViewHolder.
        ItemBuilder item = (ItemBuilder)itemData;
        Comment comment = item.getComment();
        AppUtils.loadThumbnail(avatarView, comment.getAvatar(), 82);
        titleView.setText(comment.getNickname());
        descView.setText(comment.getContent());
        timeView.setText(comment.getCreateTime());
        // When there are replies, the container is cleared before it is refilled, so a recycled
        // holder drops the previous row's lines. When there are none, the container is only
        // hidden.
        int replyCount = comment.getReplies().size();
        if (replyCount > 0) {
            commentContainer.removeAllViews();
            commentContainer.setVisibility(View.VISIBLE);
            for (int index=0; index < replyCount; index++) {
                Comment.Reply reply = comment.getReplies().get(index);
                Context context = commentContainer.getContext();
                TextView commentView = new TextView(context);
                commentView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                commentView.setTextSize(13);
                commentView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                // Each line reads: sender nickname, the reply marker, recipient nickname, a colon,
                // then the content.
                commentView.setText(new StringBuffer().append(reply.getNickname() + " 回复 " + reply.getToNickname() + ": ")
                        .append(reply.getContent()));
                commentContainer.addView(commentView);
                // The listener keeps this holder and this reply, so the shared dialog targets that
                // reply's id.
                commentView.setOnClickListener(new CommentReplyListener(this, reply));
            }
        } else {
            commentContainer.setVisibility(View.GONE);
        }
        // Set again on every bind, so a recycled row replies to its current comment.
        itemView.setOnClickListener(new TalkReplyListener(this, comment));
    }

    /**
     * Only the five display views are looked up here; inputView and commentDialog start as null.
     */
    public CircleTalkHolder(View itemView) {
        super(itemView);
        avatarView = itemView.findViewById(2131165409);
        titleView = itemView.findViewById(2131165504);
        descView = itemView.findViewById(2131165370);
        timeView = itemView.findViewById(2131165646);
        commentContainer = itemView.findViewById(2131165349);
    }

    public static CircleInputTopContainerView getInputView(CircleTalkHolder holder) {
        return holder.inputView;
    }

    public static CircleInputTopContainerView setInputView(CircleTalkHolder holder, CircleInputTopContainerView inputView) {
        holder.inputView = inputView;
        return inputView;
    }

    public static CircleInputDialog setCommentDialog(CircleTalkHolder holder, CircleInputDialog commentDialog) {
        holder.commentDialog = commentDialog;
        return commentDialog;
    }

    public static LinearLayout getCommentContainer(CircleTalkHolder holder) {
        return holder.commentContainer;
    }

    public static CircleInputDialog getCommentDialog(CircleTalkHolder holder) {
        return holder.commentDialog;
    }
}
