package ir.soldenix.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Code check: the user's id and the code the SMS brought.
 */
public class Approve {

    @SerializedName("UserId")
    @Expose
    private int username;

    @SerializedName("Code")
    @Expose
    private String code;

    public void setUsername(int username) {
        this.username = username;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
