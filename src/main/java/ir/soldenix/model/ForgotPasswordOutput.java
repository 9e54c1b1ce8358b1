package ir.soldenix.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Answer of the forgotten-password and change-password calls: status 1 is success.
 */
public class ForgotPasswordOutput {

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

        @SerializedName("Status")
        @Expose
        private int status;

        @SerializedName("UserId")
        @Expose
        private int userId;

        @SerializedName("Message")
        @Expose
        private String message;

        public int getStatus() {
            return status;
        }

        public int getUserId() {
            return userId;
        }

        public String getMessage() {
            return message;
        }
    }
}
