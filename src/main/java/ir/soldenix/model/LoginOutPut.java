/*
 * Gson model of the login response. Each Datum row holds the login status, the user's id and a
 * server message.
 */
package ir.soldenix.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Login answer: loginStatus 1 is success.
 */
public class LoginOutPut extends ServiceResult<LoginOutPut.Datum> {

    public Integer getStatus() {
        return getStatusCode();
    }

    public static class Datum {

        @SerializedName("LoginStatus")
        @Expose
        private int loginStatus;

        /**
         * An int, so it is 0 when the UserId key is missing or null.
         */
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
