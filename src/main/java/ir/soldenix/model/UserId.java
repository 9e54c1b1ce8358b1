/*
 * Request body carrying only a user id, which Gson writes under the key UserID.
 */
package ir.soldenix.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UserId {

    @SerializedName("UserID")
    @Expose
    private int userId;

    public void setUserId(int userId) {
        this.userId = userId;
    }
}
