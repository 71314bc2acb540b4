/*
 * One row of the home page list. It has a position, a title and fields for several kinds of
 * content: a single hot user, a recommend list and a like-me list. Callers set the fields their
 * row needs, and the others keep Java defaults (null, or 0 for position). Only LikeMePeople has a
 * Gson key annotation, so the outer class appears to be built in code rather than parsed.
 */
package com.velbevo.marryme.homepages.bean;

import com.google.gson.annotations.SerializedName;
import com.velbevo.marryme.login.bean.BaseUserInfo;

import java.util.ArrayList;

public class HomePageRlvInfo {
    /**
     * A plain int that reads as 0 until setPosition is called.
     */
    public int position;
    public String title;// 标题
    public TabHomeHotUserInfo.HotUserInfo hotUserInfo; // 热门用户
    public ArrayList<BaseUserInfo> recommendList;
    public ArrayList<LikeMePeople> likeMeList; // 喜欢我的人

    public int getPosition() {
        return position;
    }

    public HomePageRlvInfo setPosition(int position) {
        this.position = position;
        return this;
    }

    public String getTitle() {
        return title;
    }

    public HomePageRlvInfo setHotUserInfo(TabHomeHotUserInfo.HotUserInfo hotUserInfo) {
        this.hotUserInfo = hotUserInfo;
        return this;
    }

    public HomePageRlvInfo setTitle(String title) {
        this.title = title;
        return this;
    }

    public HomePageRlvInfo setLikeMeList(ArrayList<LikeMePeople> likeMeList) {
        this.likeMeList = likeMeList;
        return this;
    }

    public TabHomeHotUserInfo.HotUserInfo getHotUserInfo() {
        return hotUserInfo;
    }

    public HomePageRlvInfo setRecommendList(ArrayList<BaseUserInfo> recommendList) {
        this.recommendList = recommendList;
        return this;
    }

    public ArrayList<LikeMePeople> getLikeMeList() {
        return likeMeList;
    }

    public ArrayList<BaseUserInfo> getRecommendList() {
        return recommendList;
    }

    /**
     * A BaseUserInfo entry with the create_time JSON key kept as raw text. Unlike the outer class,
     * its setter returns void and cannot be chained.
     */
    public static class LikeMePeople extends BaseUserInfo{
        @SerializedName("create_time")
        public String createTime;

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }
    }
}
