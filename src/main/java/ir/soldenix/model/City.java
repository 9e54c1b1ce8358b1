/*
 * Server answer that lists cities. getCityList returns the data list inherited from ServiceResult,
 * and each Datum carries one city's Id and Name.
 */
package ir.soldenix.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class City extends ServiceResult<City.Datum> {

    /**
     * A second name for getData, so it returns exactly the list that getData holds.
     */
    public List<Datum> getCityList() {
        return getData();
    }

    public static class Datum {

        @SerializedName("Id")
        @Expose
        private int id;

        @SerializedName("Name")
        @Expose
        private String name;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
