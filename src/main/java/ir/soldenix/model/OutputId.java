/*
 * Gson model holding a single ad id, mapped to the JSON key "AdsId".
 */
package ir.soldenix.model;

import com.google.gson.annotations.SerializedName;

public class OutputId {

    @SerializedName("AdsId")
    private int adsId;

    public int getAdsId() {
        return adsId;
    }

    public void setAdsId(int adsId) {
        this.adsId = adsId;
    }
}
