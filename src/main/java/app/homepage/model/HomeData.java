/*
 * Gson model for the home overview response: the current user's own info, the list under fans as
 * HomePageRlvInfo.LikeMePeople, and the recommended users. TabDataLoader passes it to the hot-user
 * tab's bindUserData.
 */
package app.homepage.model;

import com.google.gson.annotations.SerializedName;
import com.velbevo.marryme.homepages.bean.HomePageRlvInfo;
import com.velbevo.marryme.login.bean.BaseUserInfo;

import java.util.ArrayList;

public class HomeData {
    @SerializedName("mine")
    public BaseUserInfo mine;
    @SerializedName("fans")
    public ArrayList<HomePageRlvInfo.LikeMePeople> fans;
    @SerializedName("recommends")
    public ArrayList<BaseUserInfo> recommends;

    public ArrayList<HomePageRlvInfo.LikeMePeople> getFans() {
        return fans;
    }

    public BaseUserInfo getMine() {
        return mine;
    }

    public ArrayList<BaseUserInfo> getRecommends() {
        return recommends;
    }
}
