/*
 * Carries the comment id and message that CircleInputDialog.hide posts when the input closes; each
 * setter returns this so calls chain.
 */
package app.circle.publish.input;

public class CommentRequestBuilder {
    public String commentId;
    public String msg;

    public CommentRequestBuilder setCommentId(String commentId) {
        this.commentId = commentId;
        return this;
    }

    public String getCommentId() {
        return this.commentId;
    }

    public CommentRequestBuilder setNewsId(String newsId) {
        return this;
    }

    public CommentRequestBuilder setMsg(String msg) {
        this.msg = msg;
        return this;
    }

    public String getMsg() {
        return this.msg;
    }
}
