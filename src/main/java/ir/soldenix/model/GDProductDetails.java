/*
 * Gson model of one ad's details response. Its Data rows are Datum objects with the ad's text
 * fields, an int price, a list of picture names and a list of RelatedItem rows. RelatedItem reads
 * the same four keys as GDBookmark.DataBookmark (Id, Title, RegionName, PictureName), but under
 * different field names.
 */
package ir.soldenix.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One ad with its pictures and related ads. Several phone numbers arrive in mobile joined by '-'.
 */
public class GDProductDetails extends ServiceResult<GDProductDetails.Datum> {

    public Integer getStatus() {
        return getStatusCode();
    }

    public static class Datum {

        @SerializedName("Title")
        @Expose
        private String title;

        /**
         * The field and getter are spelled cateegoryname, while the JSON key is CategoryName.
         * Renaming the Java field alone therefore does not change parsing.
         */
        @SerializedName("CategoryName")
        @Expose
        private String cateegoryname;

        @SerializedName("CityName")
        @Expose
        private String cityname;

        @SerializedName("RegionName")
        @Expose
        private String regionname;

        /**
         * Kept as one raw string; no splitting is done in this model.
         */
        @SerializedName("Mobile")
        @Expose
        private String mobile;

        /**
         * CreateDate stays a string as sent, and nothing here parses it as a date.
         */
        @SerializedName("CreateDate")
        @Expose
        private String createdate;

        /**
         * An int, so a missing or null Price reads as 0.
         */
        @SerializedName("Price")
        @Expose
        private int price;

        @SerializedName("Description")
        @Expose
        private String description;

        /**
         * Null when the key is missing; otherwise each entry is a picture name string as the
         * server sent it.
         */
        @SerializedName("PictureList")
        @Expose
        private List<String> pictureList;

        @SerializedName("RelatedItem")
        @Expose
        private List<RelatedItem> relatedItem;

        public String getTitle() {
            return title;
        }

        public String getCateegoryname() {
            return cateegoryname;
        }

        public String getCityname() {
            return cityname;
        }

        public String getRegionname() {
            return regionname;
        }

        public String getMobile() {
            return mobile;
        }

        public String getCreatedate() {
            return createdate;
        }

        public int getPrice() {
            return price;
        }

        public String getDescription() {
            return description;
        }

        public List<String> getPictureList() {
            return pictureList;
        }

        public List<RelatedItem> getRelatedItem() {
            return relatedItem;
        }
    }

    public static class RelatedItem {

        /**
         * The field names carry an RItem suffix, but the JSON keys are the plain Id and Title.
         */
        @SerializedName("Id")
        @Expose
        private int idRItem;

        @SerializedName("Title")
        @Expose
        private String titleRItem;

        @SerializedName("RegionName")
        @Expose
        private String region;

        @SerializedName("PictureName")
        @Expose
        private String picturename;

        public int getIdRItem() {
            return idRItem;
        }

        public String getTitleRItem() {
            return titleRItem;
        }

        public String getRegion() {
            return region;
        }

        public String getPicturename() {
            return picturename;
        }
    }
}
