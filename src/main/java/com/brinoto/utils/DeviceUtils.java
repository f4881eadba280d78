/*
 * Decides once per process whether the device's manufacturer plus model matches an entry in a
 * short list. The answer is cached in a static int so later calls skip the lookup.
 */
package com.brinoto.utils;

import com.brinoto.AppContext;
import com.brinoto.model.DeviceInfo;

public class DeviceUtils {

    private static final String[] audioPicDevices = new String[] {
            "samsungSM-C101",
            "samsungGT-I9500"
    };
    /**
     * Zero means the device has not been checked yet.
     */
    private static int supportState;//1 support 2 not support

    public static boolean isSupportAudioPic(){
        if(supportState==1)return true;
        if(supportState==2)return false;
        DeviceInfo mDeviceInfo = DeviceInfo.getInstance(AppContext.getContext());
        String deviceInfo = mDeviceInfo.manufacturer + mDeviceInfo.model;
        for(String device: audioPicDevices){
            // A substring match, so a longer model string that begins with a listed entry also
            // counts.
            if(deviceInfo.contains(device)){
                supportState = 1;
                return true;
            }
        }
        supportState =2;
        return false;
    }

}
