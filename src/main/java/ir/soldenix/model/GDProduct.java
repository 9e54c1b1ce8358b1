/*
 * Gson model of an ad list response, whose Datum rows carry an ad's id, title, city name, region
 * name and picture name. SearchInput.Data extends this Datum, so search results share these fields
 * and getters.
 */
package ir.soldenix.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GDProduct extends ServiceResult<GDProduct.Datum> {

    /**
     * Alias for getStatusCode(). It is null when the StatusCode key was absent.
     */
    public Integer getStatus() {
        return getStatusCode();
    }

    public static class Datum {

        @SerializedName("Id")
        @Expose
        private int id;

        @SerializedName("Title")
        @Expose
        private String title;

        @SerializedName("CityName")
        @Expose
        private String cityName;

        @SerializedName("RegionName")
        @Expose
        private String regionName;

        @SerializedName("PictureName")
        @Expose
        private String pictureName;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getCityName() {
            return cityName;
        }

        public String getRegionName() {
            return regionName;
        }

        public String getPictureName() {
            return pictureName;
        }
    }
}
