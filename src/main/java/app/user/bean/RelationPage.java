/*
 * Gson model of one page of related users, with its page number and the page count. A key missing
 * from the JSON leaves the list null and the ints at 0.
 */
package app.user.bean;

import com.google.gson.annotations.SerializedName;
import com.velbevo.marryme.usercenter.bean.RelationUserInfo;

import java.util.ArrayList;

public class RelationPage {
    @SerializedName("list")
    public ArrayList<RelationUserInfo> list;

    @SerializedName("curr_page")
    public int currPage;

    @SerializedName("total_page")
    public int totalPage;

    public int getCurrPage() {
        return currPage;
    }

    public ArrayList<RelationUserInfo> getList() {
        return list;
    }

    public int getTotalPage() {
        return totalPage;
    }
}
