/*
 * Click handler on a single reply line that opens the holder's shared input dialog, aimed at that
 * reply.
 */
package app.circle.feed;

import android.app.Activity;
import android.view.View;

import com.velbevo.marryme.circle.widget.CircleInputTopContainerView;

import app.circle.publish.input.CircleInputDialog;
import app.homepage.model.Comment;

/*****
 *
 * Listener for activating a comment reply dialog
 *
 */

public class CommentReplyListener implements View.OnClickListener {

    public final CircleTalkHolder holder;
    public final Comment.Reply comment;

    @Override
    public void onClick(View view) {
        // The input view and the dialog are built once per holder and kept in its fields. The cast
        // requires the container's context to be an Activity.
        if (holder.inputView == null) {
            holder.inputView = new CircleInputTopContainerView(holder.commentContainer.getContext());
        }
        if (holder.commentDialog == null) {
            holder.commentDialog = new CircleInputDialog((Activity)holder.commentContainer.getContext(), holder.inputView);
        }
        // The id and hint are set on the reused view before show, replacing whatever the previous
        // click left behind.
        holder.inputView.setCommentId(comment.getId());
        holder.inputView.setHint("回复 " + comment.getNickname());
        holder.commentDialog.show();
    }

    public CommentReplyListener(CircleTalkHolder holder, Comment.Reply comment) {
        this.holder = holder;
        this.comment = comment;
    }
}
