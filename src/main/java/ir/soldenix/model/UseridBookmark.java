/*
 * Request body that pairs a user id, under the key UserID with a capital D, with an ad id under
 * AdsId. It has only setters.
 */
package ir.soldenix.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UseridBookmark {

    @SerializedName("UserID")
    @Expose
    private int userId;

    @SerializedName("AdsId")
    @Expose
    private int adsId;

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setAdsId(int adsId) {
        this.adsId = adsId;
    }
}
