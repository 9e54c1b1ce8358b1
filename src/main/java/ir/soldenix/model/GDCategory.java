/*
 * Gson model of a category list response. Its Data rows are Datum objects with an id, a name, a
 * picture URL and a child count.
 */
package ir.soldenix.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Categories under one parent; countItem is the number of subcategories.
 */
public class GDCategory extends ServiceResult<GDCategory.Datum> {

    /**
     * Same value as getStatusCode(). It is null if the StatusCode key was absent.
     */
    public Integer getStatus() {
        return getStatusCode();
    }

    public static class Datum {

        /**
         * Id is an Integer, unlike CountItem, so a missing or null Id stays null rather than
         * becoming 0.
         */
        @SerializedName("Id")
        @Expose
        private Integer id;

        @SerializedName("Name")
        @Expose
        private String name;

        @SerializedName("PictureUrl")
        @Expose
        private String pictureUrl;

        @SerializedName("CountItem")
        @Expose
        private int countItem;

        public Integer getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getPictureUrl() {
            return pictureUrl;
        }

        public int getCountItem() {
            return countItem;
        }
    }
}
