/*
 * Request body for posting a new ad, filled through setters only and serialized by Gson under the
 * keys given in @SerializedName. There are no getters, so nothing in the app reads these values
 * back. Number and flag fields that are never set go out with Java defaults, which is 0 for the
 * ids and the price and false for both flags.
 */
package ir.soldenix.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * New ad. type false: person, true: business.
 */
public class AdvertisingOutput {

    /**
     * The user id is supplied by the caller; nothing here reads it from preferences.
     */
    @SerializedName("UserId")
    @Expose
    private int userId;

    @SerializedName("CategoryId")
    @Expose
    private int categoryId;

    @SerializedName("Title")
    @Expose
    private String title;

    @SerializedName("Description")
    @Expose
    private String description;

    @SerializedName("Address")
    @Expose
    private String address;

    @SerializedName("Mobile")
    @Expose
    private String mobile;

    @SerializedName("CityId")
    @Expose
    private int cityId;

    @SerializedName("RegionId")
    @Expose
    private int regionId;

    /**
     * The price is a whole-number int, so the largest value it can carry is 2,147,483,647, and
     * fractions cannot be sent.
     */
    @SerializedName("Price")
    @Expose
    private int price;

    /**
     * False means no negotiation flag unless the caller sets it to true.
     */
    @SerializedName("Negotiable")
    @Expose
    private boolean negotiable;

    @SerializedName("Type")
    @Expose
    private boolean type;

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setCityId(int cityId) {
        this.cityId = cityId;
    }

    public void setRegionId(int regionId) {
        this.regionId = regionId;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public void setNegotiable(boolean negotiable) {
        this.negotiable = negotiable;
    }

    public void setType(boolean type) {
        this.type = type;
    }
}
