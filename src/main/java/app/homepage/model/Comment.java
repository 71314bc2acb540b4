/*
 * Gson model of a comment on a post, mapping snake_case JSON keys to fields through
 * @SerializedName. The nested Reply type holds each entry under the JSON key child, with its
 * author and the nickname it answers. Any field stays null when the JSON omits its key.
 */
package app.homepage.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class Comment {
    @SerializedName("id")
    public String id;
    @SerializedName("content")
    public String content;
    @SerializedName("create_time")
    public String createTime;
    @SerializedName("avatar")
    public String avatar;
    @SerializedName("nickname")
    public String nickname;
    /**
     * Null when the JSON has no child key, so check it before iterating.
     */
    @SerializedName("child")
    public ArrayList<Reply> replies;

    public String getAvatar() {
        return avatar;
    }

    public ArrayList<Reply> getReplies() {
        return replies;
    }

    public String getContent() {
        return content;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getId() {
        return id;
    }

    public String getNickname() {
        return nickname;
    }

    public static class Reply {
        @SerializedName("id")
        public String id;
        @SerializedName("content")
        public String content;
        @SerializedName("nickname")
        public String nickname;
        /**
         * Nickname of the person the reply is addressed to.
         */
        @SerializedName("to_nickname")
        public String toNickname;

        public String getContent() {
            return content;
        }

        public String getId() {
            return id;
        }

        public String getNickname() {
            return nickname;
        }

        public String getToNickname() {
            return toNickname;
        }
    }
}
