package ir.soldenix.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Info page: the first data item's body is the page's HTML.
 */
public class GDAbout extends ServiceResult<GDAbout.Datum> {

    public Integer getStatus() {
        return getStatusCode();
    }

    public static class Datum {

        @SerializedName("Body")
        @Expose
        private String body;

        public String getBody() {
            return body;
        }
    }
}
