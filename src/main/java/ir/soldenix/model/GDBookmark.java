/*
 * Gson model of the bookmark list response. The inherited envelope carries a status code, a
 * message and a list of DataBookmark rows. Each row holds an ad's id, title, region name and
 * picture name, read from the JSON keys in @SerializedName.
 */
package ir.soldenix.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GDBookmark extends ServiceResult<GDBookmark.DataBookmark> {

    /**
     * Alias for the inherited status code. It is an Integer, so it is null when the response had
     * no StatusCode key.
     */
    public Integer getStatus() {
        return getStatusCode();
    }

    public static class DataBookmark {

        @SerializedName("Id")
        @Expose
        private int id;

        @SerializedName("Title")
        @Expose
        private String title;

        @SerializedName("RegionName")
        @Expose
        private String region;

        @SerializedName("PictureName")
        @Expose
        private String picturename;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getRegion() {
            return region;
        }

        public String getPicturename() {
            return picturename;
        }
    }
}
