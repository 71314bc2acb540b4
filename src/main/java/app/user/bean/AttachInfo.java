/*
 * Gson model that holds one attachment id, read from the attach_id key.
 */
package app.user.bean;

import com.google.gson.annotations.SerializedName;

public class AttachInfo {
    @SerializedName("attach_id")
    public String attachId;

    public String getAttachId() {
        return attachId;
    }

}
