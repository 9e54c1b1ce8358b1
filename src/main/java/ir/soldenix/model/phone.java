/*
 * Subclass of GDProductDetails that adds a phone string and is marked Serializable.
 */
package ir.soldenix.model;

import java.io.Serializable;

public class phone extends GDProductDetails implements Serializable {

    private String phone;

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
