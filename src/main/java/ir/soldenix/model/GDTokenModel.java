package ir.soldenix.model;

/**
 * Token response: the first data string is the token the other calls send as Authorization.
 */
public class GDTokenModel extends ServiceResult<String> {

    public Integer getStatuscode() {
        return getStatusCode();
    }
}
