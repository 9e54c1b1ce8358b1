/*
 * Request body that pairs a user id with a new password, sent under the JSON keys UserId and
 * Password.
 */
package ir.soldenix.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ChangePasswordInput {

    @SerializedName("UserId")
    @Expose
    private int userId;

    @SerializedName("Password")
    @Expose
    private String password;

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
