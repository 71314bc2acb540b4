/*
 * One feed entry: a post from the news key, paired with its author's info from the user key.
 */
package app.homepage.model;

import com.google.gson.annotations.SerializedName;
import com.velbevo.marryme.login.bean.BaseUserInfo;

public class NewsItem {
    @SerializedName("news")
    public Post news;
    @SerializedName("user")
    public BaseUserInfo user;

    public Post getNews() {
        return news;
    }

    public BaseUserInfo getUser() {
        return user;
    }
}
