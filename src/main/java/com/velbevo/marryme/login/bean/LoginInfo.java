/*
 * Extends the user record with login session data: an access token, an expiry, three counts and a
 * has_uncert flag. Gson fills these from their keys. The Parcel layout is the base record's fields
 * followed by these six, in the order writeToParcel writes them.
 */
package com.velbevo.marryme.login.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import app.login.data.LoginInfoCreator;

import com.google.gson.annotations.SerializedName;

/**
 *
 * 用于存储登录后用户信息
 */
public class LoginInfo extends BaseUserInfo {

    /**
     * This hides the parent's CREATOR, so unparcelling a LoginInfo uses LoginInfoCreator.
     */
    public static final Parcelable.Creator<LoginInfo> CREATOR = new LoginInfoCreator();

    @SerializedName("access_token")
    public String accessToken;
    @SerializedName("expire_at")
    public String expireAt;
    /**
     * The counts are ints, so they stay 0 when a key is absent from the JSON.
     */
    @SerializedName("fan_num")
    public int fanNum;
    @SerializedName("favor_num")
    public int favorNum;
    @SerializedName("view_num")
    public int viewNum;
    @SerializedName("has_uncert")
    public String has_uncert;

    public LoginInfo() {
        super();
    }

    public LoginInfo(Parcel in) {
        // super(in) must run first to consume the base fields before these six are read.
        super(in);
        accessToken = in.readString();
        expireAt = in.readString();
        fanNum = in.readInt();
        favorNum = in.readInt();
        viewNum = in.readInt();
        has_uncert = in.readString();
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getExpireAt() {
        return expireAt;
    }

    public int getFanNum() {
        return fanNum;
    }

    public int getFavorNum() {
        return favorNum;
    }

    public int getViewNum() {
        return viewNum;
    }

    /**
     * True only when the text is exactly "1"; null or any other value gives false.
     */
    public boolean has_uncert() {
        return TextUtils.equals("1", has_uncert);
    }


    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setExpireAt(String expireAt) {
        this.expireAt = expireAt;
    }

    public LoginInfo setFanNum(int fanNum) {
        this.fanNum = fanNum;
        return this;
    }

    public LoginInfo setFavorNum(int favorNum) {
        this.favorNum = favorNum;
        return this;
    }

    public void setHas_uncert(String has_uncert) {
        this.has_uncert = has_uncert;
    }

    public LoginInfo setViewNum(int viewNum) {
        this.viewNum = viewNum;
        return this;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Base fields go first, matching the read order in the Parcel constructor.
        super.writeToParcel(dest, flags);
        dest.writeString(accessToken);
        dest.writeString(expireAt);
        dest.writeInt(fanNum);
        dest.writeInt(favorNum);
        dest.writeInt(viewNum);
        dest.writeString(has_uncert);
    }
}
