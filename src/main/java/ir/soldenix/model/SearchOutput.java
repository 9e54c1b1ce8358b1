/*
 * Search request body. Every field, the page number and the ids included, is a String, so callers
 * pass values such as "1" and "0" rather than ints.
 */
package ir.soldenix.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Search request; "0" in a filter means no filter.
 */
public class SearchOutput {

    @SerializedName("Search")
    @Expose
    private String search;

    @SerializedName("PageNumber")
    @Expose
    private String pageNumber;

    @SerializedName("CategoryId")
    @Expose
    private String categoryId;

    /**
     * The field is spelled cityid, with setter setCityid, but the JSON key is CityId.
     */
    @SerializedName("CityId")
    @Expose
    private String cityid;

    @SerializedName("RegionId")
    @Expose
    private String regionId;

    public void setSearch(String search) {
        this.search = search;
    }

    public void setPageNumber(String pageNumber) {
        this.pageNumber = pageNumber;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public void setCityid(String cityid) {
        this.cityid = cityid;
    }

    public void setRegionId(String regionId) {
        this.regionId = regionId;
    }
}
