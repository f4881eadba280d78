/*
 * Collects device and app identifiers once and hands them out as public fields of one shared
 * instance. getInstance builds that instance on first use. The constructor reads the telephony
 * device id, Wi-Fi MAC address and Android id through the static helpers, copies Build constants
 * and looks up the app's version. Each static helper returns an empty string rather than null when
 * it has no value.
 */
package com.brinoto.model;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.brinoto.AppContext;
import com.brinoto.utils.StringUtils;
import com.brinoto.utils.Utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class DeviceInfo {
    /**
     * String fields start as empty strings so they stay non-null when a lookup fails.
     * appVersionName has no default and stays null if its package lookup fails.
     */
    public String deviceId = "";
    public String macAddress = "";
    public String versionName = "";
    public String androidId = "";
    public int versionCode;
    public String osVersion = "";
    public int sdkInt;
    public String model = "";
    public String manufacturer = "";
    public String device = "";
    public String appVersionName;

    private static DeviceInfo instance = null;

    /**
     * The first caller's context builds the instance; later calls return it unchanged and ignore
     * their context argument.
     */
    public static DeviceInfo getInstance(Context context) {
        if (instance == null) {
            instance = new DeviceInfo(context);
        }
        return instance;
    }

    private DeviceInfo(Context context) {
        deviceId = getDeviceId();
        macAddress = getLocalMacAddress();
        androidId = getAndroidId(context);
        osVersion = Build.VERSION.RELEASE;
        model = Build.MODEL;
        sdkInt = Build.VERSION.SDK_INT;
        manufacturer = Build.MANUFACTURER;
        device = Build.DEVICE;
        // The package name comes from AppContext rather than the passed context. If it is not
        // found, versionCode stays 0 and versionName stays empty. The second lookup fills
        // appVersionName with the same versionName, independently.
        PackageInfo pInfo = null;
        try {
            pInfo = context.getPackageManager().getPackageInfo(AppContext.getContext().getPackageName(), 0);
            versionCode = pInfo.versionCode;
            versionName = pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        try {
            appVersionName = context.getPackageManager().getPackageInfo(AppContext.getContext().getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    private static String getAndroidId(Context context) {
        String id = Settings.System.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);
        if (TextUtils.isEmpty(id))
            return "";
        return id;
    }

    public static String getDeviceId() {
        TelephonyManager tm = (TelephonyManager) AppContext.getContext()
                .getSystemService(Context.TELEPHONY_SERVICE);
        String id = null;
        try {
            // Without the needed permission getDeviceId throws SecurityException, which is caught
            // so that an empty string is returned.
            id = tm.getDeviceId();
        } catch (SecurityException e) {
            e.printStackTrace();
        }
        if (TextUtils.isEmpty(id))
            return "";
        return id;
    }

    /**
     * Returns the MD5 of the device id's bytes (platform default charset) as hex. It returns an
     * empty string when the id is empty, when MD5 is unavailable, or when the hash equals one of
     * the five fixed values below.
     */
    public static String getDeviceIdHash() {
        String id = getDeviceId();
        if (!TextUtils.isEmpty(id)) {
            try {
                final MessageDigest messageDigest = MessageDigest.getInstance("MD5");
                messageDigest.update(id.getBytes());
                final String result = Utils.toHexString(messageDigest.digest());
                final String[] blacklist = new String[]{"cfcd208495d565ef66e7dff9f98764da",
                        "789b9efbdfcb6466d7e108cbd503db5d", "e97b0fdea398fc3ae071e65f4992dbb9",
                        "5284047f4ffb4e04824a2fd1d1f0cd62", "57d286ceeedc4b2845f1c8d7ebe36519"};
                for (int i = 0, len = blacklist.length; i < len; i++) {
                    if (StringUtils.equalsNullSafe(result, blacklist[i])) {
                        return "";
                    }
                }
                return result;
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            }
        }
        return "";
    }

    public static String getLocalMacAddress() {
        String result = "";
        try {
            WifiManager wifi = (WifiManager) AppContext.getContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wifi.getConnectionInfo();
            // A null MAC and any exception, such as a null Wi-Fi manager, both leave the result
            // empty.
            if (info.getMacAddress() != null)
                result = info.getMacAddress();
        } catch (Exception e) {
        }
        return result;
    }

}
