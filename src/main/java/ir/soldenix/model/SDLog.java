package ir.soldenix.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Common request body: a category or page id, a page number from 1, an ad id.
 */
public class SDLog {

    @SerializedName("Id")
    @Expose
    private int id;

    @SerializedName("PageNo")
    @Expose
    private int pageNo;

    @SerializedName("AdsId")
    @Expose
    private int adsId;

    public void setId(int id) {
        this.id = id;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    public void setAdsId(int adsId) {
        this.adsId = adsId;
    }
}
