// Stand-in for the location SDK's request options (see AMapLocationClient: it stands for the device and reports
// one fix whatever the options say, so the setters keep nothing).
package com.amap.api.location;

public class AMapLocationClientOption {
    public enum AMapLocationMode { Hight_Accuracy }

    public enum AMapLocationProtocol { HTTPS }

    public static void setLocationProtocol(AMapLocationProtocol protocol) {
    }

    public void setLocationMode(AMapLocationMode mode) {
    }

    public void setGpsFirst(boolean b) {
    }

    public void setHttpTimeOut(long ms) {
    }

    public void setInterval(long ms) {
    }

    public void setNeedAddress(boolean b) {
    }

    public void setOnceLocation(boolean b) {
    }

    public void setOnceLocationLatest(boolean b) {
    }

    public void setSensorEnable(boolean b) {
    }

    public void setWifiScan(boolean b) {
    }

    public void setLocationCacheEnable(boolean b) {
    }
}
