// Stand-in for the AMap location SDK client: the device fix is the system property amap.fix ("latitude,longitude"); without it no fix (null) is reported.
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AMapLocationClient {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationListener listener;
    private AMapLocationClientOption option;

    public AMapLocationClient(Context context) {
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    /** Reports the fix on the main thread, as the SDK does. */
    public void startLocation() {
        handler.post(() -> {
            if (listener != null) {
                listener.onLocationChanged(readFix());
            }
        });
    }

    public void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        listener = null;
    }

    private static AMapLocation readFix() {
        String fix = System.getProperty("amap.fix");
        if (fix == null || fix.indexOf(',') < 0) {
            return null;
        }
        String[] parts = fix.split(",");
        try {
            AMapLocation location = new AMapLocation("amap");
            location.setLatitude(Double.parseDouble(parts[0].trim()));
            location.setLongitude(Double.parseDouble(parts[1].trim()));
            location.setTime(System.currentTimeMillis());
            return location;
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
