package ir.soldenix.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Info page: the first data item's body is the page's HTML.
 */
public class Privacy {

    @SerializedName("Message")
    @Expose
    private String message;

    @SerializedName("StatusCode")
    @Expose
    private Integer statusCode;

    @SerializedName("Data")
    @Expose
    private List<Datum> data;

    public String getMessage() {
        return message;
    }

    public Integer getStatuscode() {
        return statusCode;
    }

    public List<Datum> getDatum() {
        return data;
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
