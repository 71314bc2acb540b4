/*
 * Gson model that carries the certify id and certify URL, read from realname_certify_id and
 * realname_certify_url.
 */
package app.user.listener.bean;

import com.google.gson.annotations.SerializedName;

public class RealNameCertInfo {
    @SerializedName("realname_certify_id")
    public String certifyId;
    @SerializedName("realname_certify_url")
    public String certifyUrl;
}
