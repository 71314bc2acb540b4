/*
 * Paging fields read from curr_page and total_page; PostPage adds its list on top of them.
 */
package app.homepage.model;

import com.google.gson.annotations.SerializedName;

public class PageInfo {
    @SerializedName("curr_page")
    public int currPage;
    @SerializedName("total_page")
    public int totalPage;

    public int getCurrPage() {
        return currPage;
    }

    public int getTotalPage() {
        return totalPage;
    }
}
