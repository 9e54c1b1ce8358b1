package ir.soldenix.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GDBookmark {

    @SerializedName("Message")
    @Expose
    private String message;

    @SerializedName("StatusCode")
    @Expose
    private Integer statusCode;

    @SerializedName("Data")
    @Expose
    private List<DataBookmark> data;

    public String getMessage() {
        return message;
    }

    public Integer getStatus() {
        return statusCode;
    }

    public List<DataBookmark> getData() {
        return data;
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
