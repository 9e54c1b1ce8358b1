package ir.soldenix.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Info page: the first data item's body is the page's HTML.
 */
public class Privacy extends ServiceResult<Privacy.Datum> {

    public Integer getStatuscode() {
        return getStatusCode();
    }

    public List<Datum> getDatum() {
        return getData();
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
