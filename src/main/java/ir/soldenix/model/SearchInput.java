package ir.soldenix.model;

/**
 * Search results, one page of 20 at most. A result row is the same as a row of the ad grid.
 */
public class SearchInput extends ServiceResult<SearchInput.Data> {

    public Integer getStatus() {
        return getStatusCode();
    }

    public static class Data extends GDProduct.Datum {
    }
}
