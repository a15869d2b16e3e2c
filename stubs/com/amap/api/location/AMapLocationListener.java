// Stand-in for the location SDK's listener (see AMapLocationClient: it stands for the device).
package com.amap.api.location;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
