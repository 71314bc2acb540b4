/*
 * Gson model of a single post: text, attachments, date parts, address, counters and embedded
 * comments. The counts positive_num and comment_num arrive as strings and are kept as strings.
 * positiveNum is the only field with a setter, so a like count can be changed on a post that
 * already exists.
 */
package app.homepage.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class Post {
    @SerializedName("id")
    public String id;
    @SerializedName("day")
    public String day;
    @SerializedName("month")
    public String month;
    @SerializedName("content")
    public String content;
    /**
     * Attachment entries from attaches, kept as plain strings.
     */
    @SerializedName("attaches")
    public ArrayList<String> attachments;
    @SerializedName("positive_num")
    public String positiveNum;
    @SerializedName("comment_num")
    public String commentNum;
    @SerializedName("address")
    public String address;
    @SerializedName("comments")
    public ArrayList<Comment> comments;
    /**
     * Read from created_time, whereas Comment reads create_time.
     */
    @SerializedName("created_time")
    public String createdTime;

    public String getAddress() {
        return address;
    }

    public void setPositiveNum(String positiveNum) {
        this.positiveNum = positiveNum;
    }

    public ArrayList<String> getAttachments() {
        return attachments;
    }

    public ArrayList<Comment> getComments() {
        return comments;
    }

    public String getCommentNum() {
        return commentNum;
    }

    public String getContent() {
        return content;
    }

    public String getCreatedTime() {
        return createdTime;
    }

    public String getDay() {
        return day;
    }

    public String getId() {
        return id;
    }

    public String getMonth() {
        return month;
    }

    public String getPositiveNum() {
        return positiveNum;
    }
}
