/*
 * Gson model of the towns list, where getTownList is another name for getData(). There is no
 * status alias, so callers use getStatusCode().
 */
package ir.soldenix.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Towns of one city.
 */
public class Town extends ServiceResult<Town.Datum> {

    public List<Datum> getTownList() {
        return getData();
    }

    public static class Datum {

        /**
         * An Integer id, so it is null, not 0, when absent.
         */
        @SerializedName("Id")
        @Expose
        private Integer id;

        @SerializedName("Name")
        @Expose
        private String name;

        public Integer getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
