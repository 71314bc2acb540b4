/*
 * Gson-mapped page of users: the PageInfo fields plus a list field whose entries each wrap one
 * BaseUserInfo under the user key.
 */
package app.circle.hisnews;

import com.google.gson.annotations.SerializedName;
import com.velbevo.marryme.login.bean.BaseUserInfo;

import app.homepage.model.PageInfo;

import java.util.ArrayList;

public class HisNewsPage extends PageInfo {

    public static class HisNewsUser {

        @SerializedName("user")
        public BaseUserInfo user;
    }

    @SerializedName("list")
    public ArrayList<HisNewsUser> items;
}
