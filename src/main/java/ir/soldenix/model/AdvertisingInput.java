package ir.soldenix.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Answer to a new ad: the id that its pictures are uploaded against (0 when none was made).
 */
public class AdvertisingInput extends ServiceResult<AdvertisingInput.Datum> {

    public static class Datum {

        @SerializedName("Id")
        @Expose
        private int id;

        public int getId() {
            return id;
        }
    }
}
