/*
 * Gson model of a response whose Datum rows describe a store: its id, name, description and active
 * flag. Every field has a setter, so rows can be edited after parsing.
 */
package ir.soldenix.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class State extends ServiceResult<State.Datum> {

    public Integer getStatus() {
        return getStatusCode();
    }

    public static class Datum {

        /**
         * An int, so it is 0 when the StoreId key is absent.
         */
        @SerializedName("StoreId")
        @Expose
        private int storeId;

        @SerializedName("Name")
        @Expose
        private String name;

        @SerializedName("Description")
        @Expose
        private String description;

        /**
         * The field active holds IsActive. Gson leaves it false when the key is missing or null,
         * so a missing flag reads as inactive.
         */
        @SerializedName("IsActive")
        @Expose
        private boolean active;

        public int getStoreId() {
            return storeId;
        }

        public void setStoreId(int storeId) {
            this.storeId = storeId;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public boolean isActive() {
            return active;
        }

        public void setActive(boolean active) {
            this.active = active;
        }
    }
}
