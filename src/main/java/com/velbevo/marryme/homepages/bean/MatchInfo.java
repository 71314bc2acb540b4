/*
 * Gson target for a match list response. The key "total" fills totalCount and "list" fills
 * matchedUsers. totalCount is copied as sent and is not taken from the list size.
 */
package com.velbevo.marryme.homepages.bean;

import com.google.gson.annotations.SerializedName;
import com.velbevo.marryme.login.bean.BaseUserInfo;

import java.util.ArrayList;

public class MatchInfo {
    @SerializedName("total")
    public int totalCount;
    @SerializedName("list")
    public ArrayList<MatchedUserInfo> matchedUsers;

    public ArrayList<MatchedUserInfo> getMatchedUsers() {
        return matchedUsers;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public static class MatchedUserInfo extends BaseUserInfo{
        /**
         * Kept as the raw string; nothing here parses it into a number.
         */
        @SerializedName("match_rate")
        public String matchRate; // 匹配度

        public String getMatchRate() {
            return matchRate;
        }

        public void setMatchRate(String matchRate) {
            this.matchRate = matchRate;
        }
    }
}
