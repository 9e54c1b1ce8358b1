/*
 * Gson model of the profile response. Each Datum row holds a first and last name, which can only
 * be read after parsing.
 */
package ir.soldenix.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GDProfileProperties extends ServiceResult<GDProfileProperties.Datum> {

    /**
     * Alias for getStatusCode().
     */
    public Integer getStatus() {
        return getStatusCode();
    }

    public static class Datum {

        @SerializedName("FirstName")
        @Expose
        private String firstName;

        @SerializedName("LastName")
        @Expose
        private String lastName;

        public String getFirstName() {
            return firstName;
        }

        public String getLastName() {
            return lastName;
        }
    }
}
