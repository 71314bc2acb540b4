/*
 * A page of posts: it inherits curr_page and total_page from PageInfo and adds the Post list read
 * from list.
 */
package app.homepage.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class PostPage extends PageInfo {
    @SerializedName("list")
    public ArrayList<Post> posts;

    public ArrayList<Post> getPosts() {
        return posts;
    }
}
