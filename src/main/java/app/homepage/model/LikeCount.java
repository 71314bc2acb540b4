/*
 * Gson model carrying positive_num as a string; HomeFragment receives it with like-count events.
 */
package app.homepage.model;

import com.google.gson.annotations.SerializedName;

public class LikeCount {
    @SerializedName("positive_num")
    public String positiveNum;

    public String getPositiveNum() {
        return positiveNum;
    }
}
