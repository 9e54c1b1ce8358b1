package ir.soldenix.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Login answer: loginStatus 1 is success.
 */
public class LoginOutPut {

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

        @SerializedName("LoginStatus")
        @Expose
        private int loginStatus;

        @SerializedName("UserId")
        @Expose
        private int userId;

        @SerializedName("Message")
        @Expose
        private String message;

        public int getLoginStatus() {
            return loginStatus;
        }

        public int getUserId() {
            return userId;
        }

        public String getMessage() {
            return message;
        }
    }
}
