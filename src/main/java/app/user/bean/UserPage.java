/*
 * Gson model of one page of photos, with its page number and page count. Photo pairs the id key
 * with attach_url. Its setters return the Photo itself so calls can be chained, as in new
 * Photo().setPhotoId(id).setAttachUrl(url).
 */
package app.user.bean;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class UserPage {
    @SerializedName("list")
    public ArrayList<Photo> list;

    @SerializedName("curr_page")
    public int currPage;

    @SerializedName("total_page")
    public int totalPage;

    /**
     * Returns the stored list itself, so changes made through it change this page.
     */
    public ArrayList<Photo> getList() {
        return list;
    }

    public int getCurrPage() {
        return currPage;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public static class Photo {
        @SerializedName("id")
        public String photoId;

        @SerializedName("attach_url")
        public String attachUrl;

        public String getAttachUrl() {
            return attachUrl;
        }

        public Photo setAttachUrl(String attachUrl) {
            this.attachUrl = attachUrl;
            return this;
        }

        public String getPhotoId() {
            return photoId;
        }

        public Photo setPhotoId(String photoId) {
            this.photoId = photoId;
            return this;
        }
    }
}
