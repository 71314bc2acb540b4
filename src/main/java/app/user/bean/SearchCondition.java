/*
 * Gson model of search filters, with one getter per field and no setters. Age, height, salary and
 * weight are min/max int pairs. The current location and the home location are each a province
 * code, a city code and an address, and marriage status, child status and constellation are plain
 * strings. Gson fills the fields by their snake_case keys. An absent key leaves an int at 0 and a
 * string null, so a bound of 0 cannot be told apart from an unset one.
 */
package app.user.bean;

import com.google.gson.annotations.SerializedName;

public class SearchCondition {
    /**
     * Nothing here checks that a min is not above its max.
     */
    @SerializedName("age_min")
    public int ageMin;

    @SerializedName("age_max")
    public int ageMax;

    @SerializedName("height_min")
    public int heightMin;

    @SerializedName("height_max")
    public int heightMax;

    @SerializedName("salary_min")
    public int salaryMin;

    @SerializedName("salary_max")
    public int salaryMax;

    @SerializedName("province_code")
    public String provinceCode;

    @SerializedName("city_code")
    public String cityCode;

    @SerializedName("address")
    public String address;

    /**
     * The home location mirrors the current-location trio, under keys of its own.
     */
    @SerializedName("home_province_code")
    public String homeProvinceCode;

    @SerializedName("home_city_code")
    public String homeCityCode;

    @SerializedName("home_address")
    public String homeAddress;

    @SerializedName("marry_status")
    public String marryStatus;

    @SerializedName("child_status")
    public String childStatus;

    @SerializedName("weight_min")
    public int weightMin;

    @SerializedName("weight_max")
    public int weightMax;

    @SerializedName("constellation")
    public String constellation;


    public int getAgeMin() {
        return ageMin;
    }

    public int getAgeMax() {
        return ageMax;
    }

    public int getHeightMin() {
        return heightMin;
    }

    public int getHeightMax() {
        return heightMax;
    }

    public int getSalaryMin() {
        return salaryMin;
    }

    public int getSalaryMax() {
        return salaryMax;
    }

    public String getProvinceCode() {
        return provinceCode;
    }

    public String getCityCode() {
        return cityCode;
    }

    public String getAddress() {
        return address;
    }

    public String getHomeProvinceCode() {
        return homeProvinceCode;
    }

    public String getHomeCityCode() {
        return homeCityCode;
    }

    public String getHomeAddress() {
        return homeAddress;
    }

    public String getMarryStatus() {
        return marryStatus;
    }

    public String getChildStatus() {
        return childStatus;
    }

    public int getWeightMin() {
        return weightMin;
    }

    public int getWeightMax() {
        return weightMax;
    }

    public String getConstellation() {
        return constellation;
    }
}
