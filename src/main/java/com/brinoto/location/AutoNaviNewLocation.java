/*
 * Makes a one-shot position request through the AMap location client and passes the outcome to an
 * AutoNaviLocationFetchListener. fetchLocation creates the client and option when they are
 * missing, sets high-accuracy mode, registers this object and starts locating. onLocationChanged
 * reports the outcome, then destroys the client and clears both fields. Each later fetchLocation
 * call therefore builds a new client and option.
 */
package com.brinoto.location;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationClientOption.AMapLocationMode;
import com.amap.api.location.AMapLocationListener;
import com.brinoto.AppContext;
import com.brinoto.listener.AutoNaviLocationFetchListener;
import com.brinoto.utils.Log;

public class AutoNaviNewLocation implements AMapLocationListener{
    private AMapLocationClient locationClient = null;
    private AMapLocationClientOption locationOption = null;
    private AutoNaviLocationFetchListener listener;
    public AutoNaviNewLocation(AutoNaviLocationFetchListener listener){
        this.listener = listener;
    }

    public void fetchLocation(){
        if(Log.debugEnabled) Log.debug("AutoNaviNewLocation", "fetchLocation");
        // The client is built on the application-wide context from AppContext, not on any caller's
        // context.
        if(locationClient == null) {
            locationClient = new AMapLocationClient(AppContext.getContext());
        }
        if(locationOption == null){
            locationOption = new AMapLocationClientOption();
        }
        //设置定位模式为高精度模式
        locationOption.setLocationMode(AMapLocationMode.Hight_Accuracy);
        //给定位客户端对象设置定位参数
        locationClient.setLocationListener(this);
        // The listener and the option are applied before startLocation so the request runs in
        // high-accuracy mode and reports back here.
        locationClient.setLocationOption(locationOption);
        //启动定位
        locationClient.startLocation();
    }

    @Override
    public void onLocationChanged(AMapLocation location) {
        // Only a null location counts as a failure; every non-null location is passed on with its
        // latitude and longitude.
        if(location == null){
            if(listener != null){
                listener.onLocationFailed();
            }
        } else {
            if(listener != null){
                listener.onLocationFetched(location.getLatitude(), location.getLongitude());
            }
            if(Log.debugEnabled) Log.debug("AutoNaviNewLocation", "AutoNavi success: lat = " + location.getLatitude() + " lon = " + location.getLongitude());
        }
        // Destroying the client after the first callback makes each request one-shot and lets the
        // next fetchLocation start from fresh objects.
        if(locationClient != null){
            locationClient.onDestroy();
            locationClient = null;
            locationOption = null;
        }
    }
}
