package ir.soldenix.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GDAddRemoveBookmark {

    @SerializedName("Message")
    @Expose
    private String message;

    @SerializedName("StatusCode")
    @Expose
    private Integer statusCode;

    @SerializedName("Data")
    @Expose
    private List<Boolean> data;

    public String getMessage() {
        return message;
    }

    public Integer getStatuscode() {
        return statusCode;
    }

    public List<Boolean> getData() {
        return data;
    }
}
