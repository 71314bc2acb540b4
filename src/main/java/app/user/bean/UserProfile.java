/*
 * Gson model of a user's profile media and tags: album entries, an avatar and two tag lists, all
 * strings. Getters return the stored lists themselves, so a caller that changes one changes this
 * profile. A key absent from the JSON leaves its field null.
 */
package app.user.bean;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class UserProfile {
    @SerializedName("albums")
    public ArrayList<String> albums;

    @SerializedName("avatar")
    public String avatar;

    @SerializedName("love_std_tag")
    public ArrayList<String> loveStdTags;

    @SerializedName("user_profile_tag")
    public ArrayList<String> userProfileTags;

    public ArrayList<String> getAlbums() {
        return albums;
    }

    public String getAvatar() {
        return avatar;
    }

    public ArrayList<String> getLoveStdTags() {
        return loveStdTags;
    }

    public ArrayList<String> getUserProfileTags() {
        return userProfileTags;
    }
}
