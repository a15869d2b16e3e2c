/*
 * Mutable holder pairing a city name with its city code, the city-level match to ProvinceModel's
 * name and code pair; values are stored and returned unchanged.
 */
package mall.com.rmmall.model;

/**
 * 市的对象
 */
public class XfCityModel {
    /**
     * 市名称
     */
    private String merchant_city;
    /**
     * 市编号
     */
    private String city_code;

    public String getMerchant_city() {
        return merchant_city;
    }

    public void setMerchant_city(String merchant_city) {
        this.merchant_city = merchant_city;
    }

    public String getCity_code() {
        return city_code;
    }

    public void setCity_code(String city_code) {
        this.city_code = city_code;
    }
}
