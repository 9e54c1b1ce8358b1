/*
 * Gson model of the category menu response. Each Datum row names its parent by parentId, so a
 * caller can rebuild the tree from the flat Data list. Unlike most models here, Datum has setters
 * for every field but pictureUrl, so a caller can change a row in place after parsing instead of
 * sending a new request.
 */
package ir.soldenix.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Category tree as a flat list: imageStatus 1 collapsed, -1 expanded, 0 no children.
 */
public class GDCategoryMenu extends ServiceResult<GDCategoryMenu.Datum> {

    public Integer getStatus() {
        return getStatusCode();
    }

    public static class Datum {

        @SerializedName("Id")
        @Expose
        private int id;

        /**
         * An int, so Gson leaves it at 0 when the key is missing or null. A missing parent
         * therefore can't be told apart from a parent whose id is 0.
         */
        @SerializedName("ParentId")
        @Expose
        private int parentId;

        @SerializedName("Name")
        @Expose
        private String name;

        @SerializedName("PictureUrl")
        @Expose
        private String pictureUrl;

        @SerializedName("Count")
        @Expose
        private int count;

        /**
         * Nothing in the model checks this value. Any int from the server or from setImageStatus
         * is kept as it is.
         */
        @SerializedName("ImageStatus")
        @Expose
        private int imageStatus;

        /**
         * False when the ShowLayout key is absent or null.
         */
        @SerializedName("ShowLayout")
        @Expose
        private boolean showLayout;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getParentId() {
            return parentId;
        }

        public void setParentId(int parentId) {
            this.parentId = parentId;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPictureUrl() {
            return pictureUrl;
        }

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public int getImageStatus() {
            return imageStatus;
        }

        public void setImageStatus(int imageStatus) {
            this.imageStatus = imageStatus;
        }

        public boolean isShowLayout() {
            return showLayout;
        }

        public void setShowLayout(boolean showLayout) {
            this.showLayout = showLayout;
        }
    }
}
