/*
 * Holds app-wide settings that Gson fills from the JSON keys agreement_url, privacy_url,
 * app_version and platform_user, and that can be passed between components as a Parcelable. The
 * nested AppVersion carries update details and turns its string flag is_force_upgrade into a
 * boolean. Both classes read Parcel fields in the same order they write them. The two nested
 * objects go through writeParcelable and readParcelable, which record the object's class and need
 * a class loader to rebuild it. Setters return this so calls can be chained.
 */
package com.velbevo.marryme.homepages.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.velbevo.marryme.login.bean.BaseUserInfo;

import app.homepage.model.GlobalConfigCreator;
import app.homepage.model.AppVersionCreator;

public class GlobalConfig implements Parcelable {
    @SerializedName("agreement_url")
    public String agreement_url; // 用户协议
    @SerializedName("privacy_url")
    public String privacy_url;// 隐私协议
    @SerializedName("app_version")
    public AppVersion appVersion; // Android版本更新
    @SerializedName("platform_user")
    public BaseUserInfo platform_user;

    /**
     * Order must match writeToParcel: the two URL strings, then appVersion, then platform_user. A
     * change in one method needs the same change in the other.
     */
    public GlobalConfig(Parcel in) {
        agreement_url = in.readString();
        privacy_url = in.readString();
        // The class loader of each expected type lets readParcelable find the class recorded by
        // writeParcelable. A null written on the other side comes back as null.
        appVersion = in.readParcelable(AppVersion.class.getClassLoader());
        platform_user = in.readParcelable(BaseUserInfo.class.getClassLoader());
    }

    public GlobalConfig() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(agreement_url);
        dest.writeString(privacy_url);
        // The flags given to this object are passed on unchanged to both nested objects.
        dest.writeParcelable(appVersion, flags);
        dest.writeParcelable(platform_user, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getAgreement_url() {
        return agreement_url;
    }

    public AppVersion getAppVersion() {
        return appVersion;
    }

    public BaseUserInfo getPlatform_user() {
        return platform_user;
    }

    public String getPrivacy_url() {
        return privacy_url;
    }

    public GlobalConfig setAgreement_url(String agreement_url) {
        this.agreement_url = agreement_url;
        return this;
    }

    public GlobalConfig setPlatform_user(BaseUserInfo platform_user) {
        this.platform_user = platform_user;
        return this;
    }

    public GlobalConfig setPrivacy_url(String privacy_url) {
        this.privacy_url = privacy_url;
        return this;
    }

    public static final Creator<GlobalConfig> CREATOR = new GlobalConfigCreator();

    /**
     * Update information taken from the app_version JSON object. All four values stay strings
     * exactly as sent.
     */
    public static class AppVersion implements Parcelable{
        @SerializedName("latest_version")
        public String latest_version; // Android最新版本
        @SerializedName("latest_download_url")
        public String latest_download_url; // Android版本下载地址
        @SerializedName("is_force_upgrade")
        public String is_force_upgrade; // 是否强制升级
        @SerializedName("share_url")
        public String share_url; // 分享地址

        public AppVersion() {

        }

        /**
         * Four strings in the same order writeToParcel writes them: version, download URL, force
         * flag, share URL.
         */
        public AppVersion(Parcel in) {
            latest_version = in.readString();
            latest_download_url = in.readString();
            is_force_upgrade = in.readString();
            share_url = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(latest_version);
            dest.writeString(latest_download_url);
            dest.writeString(is_force_upgrade);
            dest.writeString(share_url);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public String getLatest_download_url() {
            return latest_download_url;
        }

        public String getLatest_version() {
            return latest_version;
        }

        public String getShare_url() {
            return share_url;
        }

        /**
         * Only the exact string "1" means a forced upgrade. TextUtils.equals does not throw on
         * null, so null, "0", "true" or any other text gives false.
         */
        public boolean is_force_upgrade() {
            return TextUtils.equals(is_force_upgrade, "1");
        }

        public AppVersion setIs_force_upgrade(String is_force_upgrade) {
            this.is_force_upgrade = is_force_upgrade;
            return this;
        }

        public AppVersion setLatest_download_url(String latest_download_url) {
            this.latest_download_url = latest_download_url;
            return this;
        }

        public AppVersion setLatest_version(String latest_version) {
            this.latest_version = latest_version;
            return this;
        }

        public static final Creator<AppVersion> CREATOR = new AppVersionCreator();


    }
}
