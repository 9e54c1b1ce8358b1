/*
 * Request body carrying only the user name, under the JSON key UserName.
 */
package ir.soldenix.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ForgotPasswordInput {

    @SerializedName("UserName")
    @Expose
    private String userName;

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
