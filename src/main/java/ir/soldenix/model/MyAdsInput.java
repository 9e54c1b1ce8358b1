/*
 * Gson model of one row in the user's ad list. Unlike most models here, it does not extend
 * ServiceResult, so it has no status or message of its own. All five fields are read-only after
 * parsing.
 */
package ir.soldenix.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One of the user's own ads; status is the server's label (under review, published, ...).
 */
public class MyAdsInput {

    @SerializedName("Id")
    @Expose
    private int id;

    @SerializedName("Title")
    @Expose
    private String title;

    /**
     * Date stays a string as sent, and nothing here parses it.
     */
    @SerializedName("Date")
    @Expose
    private String date;

    @SerializedName("PictureUrl")
    @Expose
    private String pictureUrl;

    @SerializedName("Status")
    @Expose
    private String status;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getDate() {
        return date;
    }

    public String getPictureUrl() {
        return pictureUrl;
    }

    public String getStatus() {
        return status;
    }
}
