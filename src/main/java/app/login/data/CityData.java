/*
 * Gson model for one region entry: its code and name plus the list of cities under it, where each
 * City carries its own code and name.
 */
package app.login.data;

import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

public class CityData {
    @SerializedName("code")
    public String code;
    @SerializedName("name")
    public String name;
    /**
     * Gson leaves this null when the JSON has no cities key, so getCities can return null.
     */
    @SerializedName("cities")
    public ArrayList<City> cities;

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public ArrayList<City> getCities() {
        return cities;
    }

    public void setName(String name) {
        this.name = name;
    }

    public static class City {
        @SerializedName("code")
        public String code;
        @SerializedName("name")
        public String name;

        public String getCode() {
            return code;
        }

        public String getName() {
            return name;
        }
    }
}
