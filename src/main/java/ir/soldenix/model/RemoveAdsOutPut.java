/*
 * Request body to remove an ad. Gson writes the user's id as UserId and the ad's id as Id. It has
 * only setters.
 */
package ir.soldenix.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RemoveAdsOutPut {

    @SerializedName("UserId")
    @Expose
    private int userId;

    @SerializedName("Id")
    @Expose
    private int id;

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setId(int id) {
        this.id = id;
    }
}
