/*
 * Gson target for one page of hot users: curr_page, total_page and a list of HotUserInfo entries.
 * Each entry adds an album and a favor flag to BaseUserInfo. Paging values are copied as sent, and
 * nothing here compares currPage with totalPage. A missing key leaves an int at 0 and an object or
 * list null.
 */
package com.velbevo.marryme.homepages.bean;

import com.google.gson.annotations.SerializedName;
import com.velbevo.marryme.login.bean.BaseUserInfo;

import java.util.ArrayList;

public class TabHomeHotUserInfo {
    @SerializedName("curr_page")
    public int currPage; // 当前页
    @SerializedName("total_page")
    public int totalPage; // 总页数
    @SerializedName("list")
    public ArrayList<HotUserInfo> hotUsers;

    public int getCurrPage() {
        return currPage;
    }

    public ArrayList<HotUserInfo> getHotUsers() {
        return hotUsers;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public static class HotUserInfo extends BaseUserInfo {
        @SerializedName("album")
        public AlbumInfo album; // 相册
        @SerializedName("is_favor")
        public String isFavor;  // 是否关注

        public AlbumInfo getAlbum() {
            return album;
        }

        public String getIsFavor() {
            return isFavor;
        }

        public void setAlbum(AlbumInfo album) {
            this.album = album;
        }

        public void setIsFavor(String isFavor) {
            this.isFavor = isFavor;
        }
    }

    /**
     * "total" fills photoCount and "list" fills the photo strings. photoCount is not checked
     * against photos.size().
     */
    public static class AlbumInfo {
        @SerializedName("total")
        public int photoCount;
        @SerializedName("list")
        public ArrayList<String> photos;

        public ArrayList<String> getPhotos() {
            return photos;
        }

        public int getPhotoCount() {
            return photoCount;
        }
    }
}
