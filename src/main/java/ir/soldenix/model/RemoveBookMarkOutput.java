/*
 * Request body for the removeBookmark call in ApiInterface, written by Gson as "AdsId" and
 * "UserID".
 */
package ir.soldenix.model;

import com.google.gson.annotations.SerializedName;

public class RemoveBookMarkOutput {

    /**
     * Boxed Integer and can be null, unlike userId, whose default is 0.
     */
    @SerializedName("AdsId")
    private Integer adsId;
    @SerializedName("UserID")
    private int userId;

    public Integer getAdsId() {
        return adsId;
    }

    public void setAdsId(Integer adsId) {
        this.adsId = adsId;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }
}
