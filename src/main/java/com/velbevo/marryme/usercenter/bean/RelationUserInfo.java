/*
 * Extends BaseUserInfo with a creation time and a satisfied count. Gson maps them from create_time
 * and satisfied_num and keeps both as strings, and the setters return this for chaining.
 */
package com.velbevo.marryme.usercenter.bean;

import com.velbevo.marryme.login.bean.BaseUserInfo;

import com.google.gson.annotations.SerializedName;

public class RelationUserInfo extends BaseUserInfo
{

  @SerializedName(value="create_time")
  public String createTime;

  @SerializedName(value="satisfied_num")
  public String satisfiedNum;

  public String getCreateTime()
  {
    return this.createTime;
  }

  public String getSatisfiedNum()
  {
    return this.satisfiedNum;
  }

  public RelationUserInfo setCreateTime(String createTime)
  {
    this.createTime = createTime;
    return this;
  }

  public RelationUserInfo setSatisfiedNum(String satisfiedNum)
  {
    this.satisfiedNum = satisfiedNum;
    return this;
  }
}
