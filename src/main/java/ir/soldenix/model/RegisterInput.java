/*
 * Gson model of the register response. Each Datum row holds the status, an e-mail flag, the new
 * user's id and a server message.
 */
package ir.soldenix.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Register answer: registerStatus 1 is success; an e-mail user needs no SMS code.
 */
public class RegisterInput extends ServiceResult<RegisterInput.Datum> {

    public Integer getStatus() {
        return getStatusCode();
    }

    public static class Datum {

        @SerializedName("RegisterStatus")
        @Expose
        private int registerStatus;

        /**
         * The field is named email but holds the IsEmail flag. It is false when the key is
         * missing.
         */
        @SerializedName("IsEmail")
        @Expose
        private boolean email;

        /**
         * An int, so it is 0 when the UserId key is absent or null.
         */
        @SerializedName("UserId")
        @Expose
        private int userId;

        @SerializedName("Message")
        @Expose
        private String message;

        public int getRegisterStatus() {
            return registerStatus;
        }

        public boolean isEmail() {
            return email;
        }

        public int getUserId() {
            return userId;
        }

        public String getMessage() {
            return message;
        }
    }
}
