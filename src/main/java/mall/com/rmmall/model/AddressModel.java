/*
 * Shipping-address bean holding name, address, phone and a default flag, with plain getters and
 * setters and no validation.
 */
package mall.com.rmmall.model;

/**
 * 收货地址
 */
public class AddressModel {
    private String name;
    private String address;
    private String phone;
    private boolean isDefault;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    /**
     * Under JavaBeans naming, isDefault and setDefault expose this flag as the property default.
     */
    public boolean isDefault() {
        return isDefault;
    }

    public void setDefault(boolean isDefault) {
        this.isDefault = isDefault;
    }
}
