/*
 * Gson model of an order details response. Its Data rows are ProductItem lines, each with a name,
 * a price, a quantity, a unit and a picture URL. Every field has a setter, so items can also be
 * built or changed in code, not only read from JSON.
 */
package ir.soldenix.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GDOrderDetails extends ServiceResult<GDOrderDetails.ProductItem> {

    public Integer getStatus() {
        return getStatusCode();
    }

    public static class ProductItem {

        @SerializedName("Name")
        @Expose
        private String name;

        /**
         * Price and Quantity are ints. A missing or null key reads as 0, and a fractional JSON
         * number fails to parse.
         */
        @SerializedName("Price")
        @Expose
        private int price;

        @SerializedName("Quantity")
        @Expose
        private int quantity;

        @SerializedName("Unit")
        @Expose
        private String unit;

        @SerializedName("PictureUrl")
        @Expose
        private String pictureUrl;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getPrice() {
            return price;
        }

        public void setPrice(int price) {
            this.price = price;
        }

        public int getQuantity() {
            return quantity;
        }

        public void setQuantity(int quantity) {
            this.quantity = quantity;
        }

        public String getUnit() {
            return unit;
        }

        public void setUnit(String unit) {
            this.unit = unit;
        }

        public String getPictureUrl() {
            return pictureUrl;
        }

        public void setPictureUrl(String pictureUrl) {
            this.pictureUrl = pictureUrl;
        }
    }
}
