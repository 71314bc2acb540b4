/*
 * Gson model holding the single count under left_times; it is 0 when the key is absent.
 */
package app.homepage.model;

import com.google.gson.annotations.SerializedName;

public class LeftTimes {
    @SerializedName("left_times")
    public int leftTimes;

    public int getLeftTimes() {
        return leftTimes;
    }
}
