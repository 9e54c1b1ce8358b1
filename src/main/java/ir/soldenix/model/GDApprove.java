/*
 * Answer to a code check. getStatus forwards the envelope status from ServiceResult, and each
 * Datum carries a RegisterStatus number together with a Message text.
 */
package ir.soldenix.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GDApprove extends ServiceResult<GDApprove.Datum> {

    public Integer getStatus() {
        return getStatusCode();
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
