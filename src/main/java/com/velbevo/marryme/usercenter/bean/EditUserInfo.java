/*
 * Holds the editable profile fields on top of BaseUserInfo, which Gson maps from the JSON keys in
 * each @SerializedName. Every value, salary bounds and region codes included, is kept as a string.
 * The six setters return this so calls can be chained; address, home_address and user_identity
 * have getters only.
 */
package com.velbevo.marryme.usercenter.bean;

import com.velbevo.marryme.login.bean.BaseUserInfo;

import com.google.gson.annotations.SerializedName;

public class EditUserInfo extends BaseUserInfo
{

  @SerializedName(value="address")
  public String address;

  @SerializedName(value="city_code")
  public String city_code;

  @SerializedName(value="home_address")
  public String home_address;

  @SerializedName(value="home_city_code")
  public String home_city_code;

  @SerializedName(value="home_province_code")
  public String home_province_code;

  @SerializedName(value="province_code")
  public String province_code;

  /**
   * Salary bounds are strings, so any numeric comparison needs parsing first.
   */
  @SerializedName(value="salary_max")
  public String salary_max;

  @SerializedName(value="salary_min")
  public String salary_min;

  @SerializedName(value="user_identity")
  public String user_identity;

  public String getAddress()
  {
    return this.address;
  }

  public String getCity_code()
  {
    return this.city_code;
  }

  public String getHome_address()
  {
    return this.home_address;
  }

  public String getHome_city_code()
  {
    return this.home_city_code;
  }

  public String getHome_province_code()
  {
    return this.home_province_code;
  }

  public String getProvince_code()
  {
    return this.province_code;
  }

  public String getSalary_max()
  {
    return this.salary_max;
  }

  public String getSalary_min()
  {
    return this.salary_min;
  }

  public String getUser_identity()
  {
    return this.user_identity;
  }

  public EditUserInfo setHome_city_code(String homeCityCode)
  {
    this.home_city_code = homeCityCode;
    return this;
  }

  public EditUserInfo setHome_province_code(String homeProvinceCode)
  {
    this.home_province_code = homeProvinceCode;
    return this;
  }

  public EditUserInfo setSalary_max(String salaryMax)
  {
    this.salary_max = salaryMax;
    return this;
  }

  public EditUserInfo setSalary_min(String salaryMin)
  {
    this.salary_min = salaryMin;
    return this;
  }

  /**
   * Writes city_code, the same value getCity_code returns; no separate work field exists.
   */
  public EditUserInfo setWork_city_code(String cityCode)
  {
    this.city_code = cityCode;
    return this;
  }

  /**
   * Writes province_code, the same value getProvince_code returns.
   */
  public EditUserInfo setWork_province_code(String provinceCode)
  {
    this.province_code = provinceCode;
    return this;
  }
}
