/*
 * Gson flag model; isFavor is true only when is_favor equals "1", so null reads as false.
 */
package app.user.bean;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

public class FavorInfo {
    @SerializedName("is_favor")
    public String favor;

    public boolean isFavor() {
        return TextUtils.equals("1", favor);
    }
}
