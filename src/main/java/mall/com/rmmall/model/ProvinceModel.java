/*
 * Mutable holder pairing a province or city name with its code; values pass through the setters
 * and getters untouched, so a null or empty code stays as given.
 */
package mall.com.rmmall.model;

/**
 * 省的对象
 */
public class ProvinceModel {

    /**
     * 省/市名称
     */
    private String merchant_province;
    /**
     * 省/市编号
     */
    private String province_code;

    public String getMerchant_province() {
        return merchant_province;
    }

    public void setMerchant_province(String merchant_province) {
        this.merchant_province = merchant_province;
    }

    public String getProvince_code() {
        return province_code;
    }

    public void setProvince_code(String province_code) {
        this.province_code = province_code;
    }
}
