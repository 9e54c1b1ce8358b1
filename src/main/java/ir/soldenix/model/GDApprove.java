package ir.soldenix.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GDApprove {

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

    public Integer getStatus() {
        return statusCode;
    }

    public List<Datum> getData() {
        return data;
    }

    public static class Datum {

        @SerializedName("RegisterStatus")
        @Expose
        private int registerStatus;

        @SerializedName("Message")
        @Expose
        private String message;

        public int getRegisterStatus() {
            return registerStatus;
        }

        public String getMessage() {
            return message;
        }
    }
}
