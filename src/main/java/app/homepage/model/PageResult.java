/*
 * One page of the news feed as Gson parses it: curr_page and total_page, plus the NewsItem list
 * under list. HomeFragment.onDataLoaded compares the two numbers to decide whether load more stays
 * on.
 */
package app.homepage.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class PageResult {
    @SerializedName("curr_page")
    public int currPage;
    @SerializedName("total_page")
    public int totalPage;
    @SerializedName("list")
    public ArrayList<NewsItem> items;

    public ArrayList<NewsItem> getItems() {
        return items;
    }

    public int getCurrPage() {
        return currPage;
    }

    public int getTotalPage() {
        return totalPage;
    }
}
