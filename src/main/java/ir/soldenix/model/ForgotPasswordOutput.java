/*
 * Two statuses live here: getStatus gives the envelope status that callers compare with 200 and
 * 401, while each Datum has its own status flag. Callers read the user id and message from the
 * first Datum.
 */
package ir.soldenix.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Answer of the forgotten-password and change-password calls: status 1 is success.
 */
public class ForgotPasswordOutput extends ServiceResult<ForgotPasswordOutput.Datum> {

    /**
     * This forwards the inherited getStatusCode; it is the outer status, separate from
     * Datum.getStatus.
     */
    public Integer getStatus() {
        return getStatusCode();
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

        /**
         * ActivityForgotPassword passes this id on to ActivityCode as USERID.
         */
        public int getUserId() {
            return userId;
        }

        public String getMessage() {
            return message;
        }
    }
}
