/*
 * Click handler for a whole comment row that opens the holder's shared input dialog, aimed at the
 * comment itself.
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

public class TalkReplyListener implements View.OnClickListener {

    public final CircleTalkHolder holder;
    public final Comment talk;

    @Override
    public void onClick(View view) {
       // The input view is created from itemView's context and the dialog from commentContainer's
       // context cast to Activity. Both are cached on the holder, so later clicks from either
       // listener reuse them.
       if (holder.inputView == null) {
            holder.inputView = new CircleInputTopContainerView(holder.itemView.getContext());
        }
        if (holder.commentDialog == null) {
            holder.commentDialog = new CircleInputDialog((Activity)holder.commentContainer.getContext(), holder.inputView);
        }
        // The hint and id overwrite any reply target left by CommentReplyListener.
        holder.inputView.setHint("回复 " + talk.getNickname());
        holder.inputView.setCommentId(talk.getId());
        holder.commentDialog.show();
    }

    public TalkReplyListener(CircleTalkHolder holder, Comment info) {
        this.holder = holder;
        this.talk = info;
    }
}
