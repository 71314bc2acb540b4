/*
 * Holds one user's profile as strings, filled by Gson from the JSON keys named in @SerializedName
 * and passed between components as a Parcelable. The Parcel constructor and writeToParcel must
 * keep the same field order, because a Parcel is read back by position. LoginInfo appends its own
 * fields after these. Flags are kept as text, and the boolean helpers treat only "1" as true.
 */
package com.velbevo.marryme.login.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import app.login.data.BaseUserInfoCreator;

import com.google.gson.annotations.SerializedName;

/**
 *
 * 基本用户信息，用于服务器返回的封面用户等数据
 */
public class BaseUserInfo implements Parcelable {

    /**
     * Android finds this public static field by the name CREATOR when it rebuilds a BaseUserInfo
     * from a Parcel.
     */
    public static final Creator<BaseUserInfo> CREATOR = new BaseUserInfoCreator();

    /**
     * Every field is a String, including values such as age, height and weight, so callers parse
     * any numbers themselves.
     */
    @SerializedName("id")
    public String id;
    @SerializedName("nickname")
    public String nickname;
    @SerializedName("is_vip")
    public String isVip;
    @SerializedName("is_profile")
    public String isProfile;
    @SerializedName("sex")
    public String sex;
    @SerializedName("user_tag")
    public String userTag;
    @SerializedName("avatar")
    public String avatar;
    @SerializedName("cover")
    public String cover;      //代表相册封面
    @SerializedName("city_name")
    public String cityName;
    @SerializedName("age")
    public String age;
    /**
     * The annotation value, not the field name, decides the JSON key, so this field can be renamed
     * but birth_date must stay as the server sends it; the same applies to grad_school below.
     */
    @SerializedName("birth_date")
    public String birthday;
    @SerializedName("degree")
    public String degree;
    @SerializedName("nation")
    public String nation;
    @SerializedName("marry_status")
    public String marryStatus;
    @SerializedName("child_status")
    public String childStatus;
    @SerializedName("marry_predict")
    public String marryPredict;
    @SerializedName("job")
    public String job;
    @SerializedName("height")
    public String height;
    @SerializedName("weight")
    public String weight;
    @SerializedName("grad_school")
    public String school;
    @SerializedName("constellation")
    public String constellation;
    @SerializedName("identity_no")
    public String identityNo;
    @SerializedName("is_realname")
    public String isRealName;
    @SerializedName("realname")
    public String realname;
    @SerializedName("realname_pass_time")
    public String realname_pass_time;
    @SerializedName("memo")
    public String memo;

    /**
     * Every field starts null here. Gson also uses this no-argument constructor when it builds
     * instances.
     */
    public BaseUserInfo() {

    }

    /**
     * Reads 26 strings in exactly the order writeToParcel writes them. Inserting or moving one
     * shifts every later field, including the LoginInfo fields read after this constructor
     * returns.
     */
    public BaseUserInfo(Parcel in) {
        id = in.readString();
        nickname = in.readString();
        isVip = in.readString();
        isProfile = in.readString();
        sex = in.readString();
        userTag = in.readString();
        avatar = in.readString();
        cover = in.readString();
        cityName = in.readString();
        age = in.readString();
        birthday = in.readString();
        degree = in.readString();
        nation = in.readString();
        marryStatus = in.readString();
        childStatus = in.readString();
        marryPredict = in.readString();
        job = in.readString();
        height = in.readString();
        weight = in.readString();
        school = in.readString();
        constellation = in.readString();
        identityNo = in.readString();
        isRealName = in.readString();
        realname = in.readString();
        realname_pass_time = in.readString();
        memo = in.readString();
    }

    /**
     * Getters return the raw text, which is null when the JSON had no such key.
     */
    public String getId() {
        return id;
    }

    public String getNickname() {
        return nickname;
    }

    /**
     * Returns the raw flag text, unlike isVip(), which returns a boolean.
     */
    public String getIsVip() {
        return isVip;
    }

    /**
     * True only when the raw value is exactly "1"; null, "0" or "true" all give false.
     */
    public boolean isVip() {
        return TextUtils.equals("1", isVip);
    }

    /**
     * Uses the same rule as isVip: only "1" counts.
     */
    public boolean isProfile() {
        return TextUtils.equals("1", isProfile);
    }

    public String getSex() {
        return sex;
    }

    public String getUserTag() {
        return userTag;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getCover() {
        return cover;
    }

    public String getCityName() {
        return cityName;
    }

    public String getAge() {
        return age;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getDegree() {
        return degree;
    }

    public String getNation() {
        return nation;
    }

    public String getMarryStatus() {
        return marryStatus;
    }

    public String getChildStatus() {
        return childStatus;
    }

    public String getMarryPredict() {
        return marryPredict;
    }

    public String getJob() {
        return job;
    }

    public String getHeight() {
        return height;
    }

    public String getWeight() {
        return weight;
    }

    public String getSchool() {
        return school;
    }

    public String getConstellation() {
        return constellation;
    }

    public String getIdentityNo() {
        return identityNo;
    }

    public String getIsRealName() {
        return isRealName;
    }

    /**
     * Uses the same "1" rule, applied to the isRealName text.
     */
    public boolean isRealName() {
        return TextUtils.equals("1", isRealName);
    }

    public String getRealname() {
        return realname;
    }

    public String getRealname_pass_time() {
        return realname_pass_time;
    }

    public String getMemo() {
        return memo;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setIsVip(String isVip) {
        this.isVip = isVip;
    }

    public void setIsProfile(String isProfile) {
        this.isProfile = isProfile;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setUserTag(String userTag) {
        this.userTag = userTag;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public void setAge(String age) {
        this.age = age;
    }

    /**
     * This setter and some of those below return this so calls can be chained, for example
     * info.setBirthday(b).setDegree(d). Setters that return void cannot be placed inside such a
     * chain.
     */
    public BaseUserInfo setBirthday(String birthday) {
        this.birthday = birthday;
        return this;
    }

    public BaseUserInfo setChildStatus(String childStatus) {
        this.childStatus = childStatus;
        return this;
    }

    public BaseUserInfo setDegree(String degree) {
        this.degree = degree;
        return this;
    }

    public BaseUserInfo setMarryPredict(String marryPredict) {
        this.marryPredict = marryPredict;
        return this;
    }

    public BaseUserInfo setNation(String nation) {
        this.nation = nation;
        return this;
    }

    public BaseUserInfo setMarryStatus(String marryStatus) {
        this.marryStatus = marryStatus;
        return this;
    }

    public BaseUserInfo setWeight(String weight) {
        this.weight = weight;
        return this;
    }

    /**
     * Returns void, unlike the weight and job setters around it, so it ends a chain rather than
     * continuing one.
     */
    public void setHeight(String height) {
        this.height = height;
    }

    public BaseUserInfo setJob(String job) {
        this.job = job;
        return this;
    }

    public BaseUserInfo setSchool(String school) {
        this.school = school;
        return this;
    }

    public void setIdentityNo(String identityNo) {
        this.identityNo = identityNo;
    }

    public void setIsRealName(String isRealName) {
        this.isRealName = isRealName;
    }

    public void setConstellation(String constellation) {
        this.constellation = constellation;
    }

    public void setRealname(String realname) {

        this.realname = realname;
    }

    public void setRealname_pass_time(String realname_pass_time) {
        this.realname_pass_time = realname_pass_time;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    /**
     * 0 means the parcel carries no special objects such as file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order must mirror the Parcel constructor field for field. A null string is written
     * and read back as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(nickname);
        dest.writeString(isVip);
        dest.writeString(isProfile);
        dest.writeString(sex);
        dest.writeString(userTag);
        dest.writeString(avatar);
        dest.writeString(cover);
        dest.writeString(cityName);
        dest.writeString(age);
        dest.writeString(birthday);
        dest.writeString(degree);
        dest.writeString(nation);
        dest.writeString(marryStatus);
        dest.writeString(childStatus);
        dest.writeString(marryPredict);
        dest.writeString(job);
        dest.writeString(height);
        dest.writeString(weight);
        dest.writeString(school);
        dest.writeString(constellation);
        dest.writeString(identityNo);
        dest.writeString(isRealName);
        dest.writeString(realname);
        dest.writeString(realname_pass_time);
        dest.writeString(memo);
    }
}
