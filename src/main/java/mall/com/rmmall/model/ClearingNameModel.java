/*
 * Mutable holder pairing a clearing bank's name with its number; the setters assign the
 * capitalized fields directly, and nothing checks that the two match.
 */
package mall.com.rmmall.model;

public class ClearingNameModel {

    /**
     * 清算行名称
     */
    private String ClearingName;
    /**
     * 清算行号
     */
    private String ClearingNumber;

    public String getClearingNumber() {
        return ClearingNumber;
    }

    public void setClearingNumber(String clearingNumber) {
        ClearingNumber = clearingNumber;
    }

    public String getClearingName() {
        return ClearingName;
    }

    public void setClearingName(String clearingName) {
        ClearingName = clearingName;
    }
}
