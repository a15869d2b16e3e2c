// Stand-in for the device's location fix. The location SDK (com.amap.api:location) is served, but under the host
// it gives no fix: it needs the device and its maker's positioning service with a key. So this client stands for
// the device: startLocation() reports one fix read from the system properties amap.latitude and amap.longitude
// on the main thread, or error code 12 when either is unset.
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AMapLocationClient {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationListener listener;

    public AMapLocationClient(Context context) {
    }

    public void setLocationOption(AMapLocationClientOption option) {
    }

    public void setLocationListener(AMapLocationListener l) {
        listener = l;
    }

    public void startLocation() {
        String lat = System.getProperty("amap.latitude"), lng = System.getProperty("amap.longitude");
        AMapLocation loc = lat == null || lng == null ? new AMapLocation(12, 0, 0)
                : new AMapLocation(0, Double.parseDouble(lat), Double.parseDouble(lng));
        handler.post(() -> listener.onLocationChanged(loc));
    }

    public void stopLocation() {
        handler.removeCallbacksAndMessages(null);
    }

    public void onDestroy() {
        stopLocation();
    }
}
