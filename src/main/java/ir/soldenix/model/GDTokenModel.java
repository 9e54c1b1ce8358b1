package ir.soldenix.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Token response: the first data string is the token the other calls send as Authorization.
 */
public class GDTokenModel {

    @SerializedName("Message")
    @Expose
    private String message;

    @SerializedName("StatusCode")
    @Expose
    private Integer statusCode;

    @SerializedName("Data")
    @Expose
    private List<String> data;

    public String getMessage() {
        return message;
    }

    public Integer getStatuscode() {
        return statusCode;
    }

    public List<String> getData() {
        return data;
    }
}
