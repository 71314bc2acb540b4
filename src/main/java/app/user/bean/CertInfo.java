/*
 * Gson model of one certification record from the server, with every field a string. isVerified is
 * true only when status is exactly "2", and CertDetailDialog shows only such records.
 */
package app.user.bean;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

public class CertInfo {
    @SerializedName("cert_type")
    public String certType;

    @SerializedName("cert_content")
    public String certContent;

    @SerializedName("pass_time")
    public String passTime;

    @SerializedName("status")
    public String status;

    @SerializedName("type")
    public String type;

    public String getCertContent() {
        return certContent;
    }

    public void setCertType(String certType) {
        this.certType = certType;
    }

    public String getCertType() {
        return certType;
    }

    public String getPassTime() {
        return passTime;
    }

    public String getType() {
        return type;
    }

    /**
     * TextUtils.equals accepts null, so a missing status reads as not verified.
     */
    public boolean isVerified() {
        return TextUtils.equals("2", status);
    }
}
