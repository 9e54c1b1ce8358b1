/*
 * Server answer whose data items are Boolean values; getStatuscode only forwards the inherited
 * status code.
 */
package ir.soldenix.model;

public class GDAddRemoveBookmark extends ServiceResult<Boolean> {

    public Integer getStatuscode() {
        return getStatusCode();
    }
}
