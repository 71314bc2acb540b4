/*
 * Adds the current user's counters and a has_uncert value to BaseUserInfo. Gson fills them from
 * JSON, and the object is passed between components as a Parcelable. writeToParcel writes the base
 * fields, then fanNum, favorNum, viewNum and hasUncert; the Parcel constructor reads them back in
 * that same order, so the two must change together. CREATOR comes from MineInfoCreator.
 */
package com.velbevo.marryme.usercenter.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.velbevo.marryme.login.bean.BaseUserInfo;

import app.user.bean.MineInfoCreator;
import com.google.gson.annotations.SerializedName;

public class MineInfo extends BaseUserInfo
{
  public static final Parcelable.Creator<MineInfo> CREATOR = new MineInfoCreator();

  @SerializedName(value="fan_num")
  public int fanNum;

  @SerializedName(value="favor_num")
  public int favorNum;

  @SerializedName(value="has_uncert")
  public String hasUncert;

  @SerializedName(value="view_num")
  public int viewNum;

  /**
   * A no-arg constructor for Gson and for plain creation.
   */
  public MineInfo()
  {
  }

  /**
   * super reads the base fields first; reading in any other order would shift every later value.
   */
  public MineInfo(Parcel parcel)
  {
    super(parcel);
    this.fanNum = parcel.readInt();
    this.favorNum = parcel.readInt();
    this.viewNum = parcel.readInt();
    this.hasUncert = parcel.readString();
  }

  @Override
  public int describeContents()
  {
    return 0;
  }

  public int getFanNum()
  {
    return this.fanNum;
  }

  public int getFavorNum()
  {
    return this.favorNum;
  }

  public String getHasUncert()
  {
    return this.hasUncert;
  }

  public int getViewNum()
  {
    return this.viewNum;
  }

  public MineInfo setFanNum(int fanNum)
  {
    this.fanNum = fanNum;
    return this;
  }

  public MineInfo setFavorNum(int favorNum)
  {
    this.favorNum = favorNum;
    return this;
  }

  /**
   * Returns void, unlike the other setters, so it cannot be chained.
   */
  public void setHasUncert(String hasUncert)
  {
    this.hasUncert = hasUncert;
  }

  public MineInfo setViewNum(int viewNum)
  {
    this.viewNum = viewNum;
    return this;
  }

  @Override
  public void writeToParcel(Parcel parcel, int flags)
  {
    super.writeToParcel(parcel, flags);
    parcel.writeInt(this.fanNum);
    parcel.writeInt(this.favorNum);
    parcel.writeInt(this.viewNum);
    parcel.writeString(this.hasUncert);
  }
}
