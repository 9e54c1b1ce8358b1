/*
 * Request body for the user's ads: Gson writes a user id and a page number under UserId and
 * PageNumber. It has setters and no getters.
 */
package ir.soldenix.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MyAdsOutput {

    @SerializedName("UserId")
    @Expose
    private int userId;

    /**
     * PageNumber is a String here, while SDLog's PageNo is an int.
     */
    @SerializedName("PageNumber")
    @Expose
    private String pageNumber;

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setPageNumber(String pageNumber) {
        this.pageNumber = pageNumber;
    }
}
