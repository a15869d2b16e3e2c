/*
 * Mutable holder pairing an area's display name with its code; each getter returns exactly what
 * the matching setter last stored, and null before any set.
 */
package mall.com.rmmall.model;

/**
 * 地区对象
 */
public class AreaModel {
    /**
     * 地区名称
     */
    private String AREA_NAME;
    /**
     * 地区code
     */
    private String AREA_CODE;

    public String getAREA_NAME() {
        return AREA_NAME;
    }

    public void setAREA_NAME(String AREA_NAME) {
        this.AREA_NAME = AREA_NAME;
    }

    public String getAREA_CODE() {
        return AREA_CODE;
    }

    public void setAREA_CODE(String AREA_CODE) {
        this.AREA_CODE = AREA_CODE;
    }
}
