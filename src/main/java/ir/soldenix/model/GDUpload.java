/*
 * Upload response whose Data is a list of strings. getStatus mirrors the status code.
 */
package ir.soldenix.model;

public class GDUpload extends ServiceResult<String> {

    public Integer getStatus() {
        return getStatusCode();
    }
}
