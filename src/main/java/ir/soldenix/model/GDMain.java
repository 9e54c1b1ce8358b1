/*
 * Gson model of the main page response. Data is a list of Datum, and each Datum holds a list of
 * CategoryFirstPage entries and a list of DataModel groups. Each DataModel wraps a list of
 * DataViewModel ad rows, so an ad is reached through getData(), then getDataModel(), then
 * getDataViewModel(). Unlike the other responses here, it adds no getStatus alias, so callers read
 * getStatusCode() directly.
 */
package ir.soldenix.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Main page: data 0 holds the category strip and three ad lists (latest, repairs, advice).
 */
public class GDMain extends ServiceResult<GDMain.Datum> {

    public static class Datum {

        /**
         * Gson leaves these lists null, not empty, when their key is missing, so a caller must
         * check for null before iterating.
         */
        @SerializedName("CategoryFirstPage")
        @Expose
        private List<CategoryFirstPage> categoryFirstPage;

        @SerializedName("DataModel")
        @Expose
        private List<DataModel> dataModel;

        public List<CategoryFirstPage> getCategoryFirstPage() {
            return categoryFirstPage;
        }

        public List<DataModel> getDataModel() {
            return dataModel;
        }
    }

    /**
     * Only a wrapper: its one list is the group's ad rows.
     */
    public static class DataModel {

        @SerializedName("DataViewModel")
        @Expose
        private List<DataViewModel> dataViewModel;

        public List<DataViewModel> getDataViewModel() {
            return dataViewModel;
        }
    }

    public static class CategoryFirstPage {

        @SerializedName("Id")
        @Expose
        private int id;

        @SerializedName("Name")
        @Expose
        private String name;

        @SerializedName("PictureUrl")
        @Expose
        private String pictureUrl;

        @SerializedName("Count")
        @Expose
        private int count;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getPictureUrl() {
            return pictureUrl;
        }

        public int getCount() {
            return count;
        }
    }

    public static class DataViewModel {

        /**
         * Keyed AdsId rather than Id, unlike the other row models here.
         */
        @SerializedName("AdsId")
        @Expose
        private int adsId;

        @SerializedName("Title")
        @Expose
        private String title;

        @SerializedName("Name")
        @Expose
        private String name;

        @SerializedName("CityName")
        @Expose
        private String cityName;

        @SerializedName("RegionName")
        @Expose
        private String regionName;

        @SerializedName("PictureUrl")
        @Expose
        private String pictureUrl;

        public int getAdsId() {
            return adsId;
        }

        public String getTitle() {
            return title;
        }

        public String getName() {
            return name;
        }

        public String getCityName() {
            return cityName;
        }

        public String getRegionName() {
            return regionName;
        }

        public String getPictureUrl() {
            return pictureUrl;
        }
    }
}
