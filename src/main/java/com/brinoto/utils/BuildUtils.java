/*
 * Reads build facts of the running app from the package manager: version name and code, string
 * values from the application's manifest meta-data, and an MD5 hex of the signing certificate.
 * Every lookup catches its exceptions and falls back to "" or 0.
 */
package com.brinoto.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.brinoto.AppContext;

import java.security.MessageDigest;

/**
 * Build facts: version from the package, channel, update version and share app keys from the
 * manifest's application meta-data (CHANNEL, UPDATE_VERSION, SINA_APPKEY, WECHAT_APPKEY).
 */
public class BuildUtils {

    public static String getVersionName() {
        PackageInfo info = packageInfo(0);
        // A missing package or a null versionName both give "".
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public static int getVersionCode() {
        PackageInfo info = packageInfo(0);
        return info == null ? 0 : info.versionCode;
    }

    /** The version sent to the API as appver. */
    public static String getApiVersion() {
        return getVersionName();
    }

    public static String getChannel() {
        return metaData("CHANNEL");
    }

    public static String getUpdateVersion() {
        return metaData("UPDATE_VERSION");
    }

    public static String getSinaWeiboAppkey() {
        return metaData("SINA_APPKEY");
    }

    public static String getWechatAppkey() {
        return metaData("WECHAT_APPKEY");
    }

    /** MD5 of the first signing certificate, in hex; "" when it cannot be read. */
    public static String getSignatureHash(Context context) {
        try {
            // GET_SIGNATURES is needed for the signatures to be filled in.
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            if (info.signatures == null || info.signatures.length == 0) {
                return "";
            }
            MessageDigest md = MessageDigest.getInstance("MD5");
            // Only the first certificate is hashed.
            return Utils.toHexString(md.digest(info.signatures[0].toByteArray()));
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Flags 0 are enough for the version fields.
     */
    private static PackageInfo packageInfo(int flags) {
        Context context = AppContext.getContext();
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), flags);
        } catch (Exception e) {
            return null;
        }
    }

    private static String metaData(String key) {
        Context context = AppContext.getContext();
        try {
            // Without GET_META_DATA, metaData would stay null.
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle data = info.metaData;
            Object value = data == null ? null : data.get(key);
            // String.valueOf is used because meta-data values can be numbers or booleans:
            // UPDATE_VERSION written as 12 in the manifest is stored as an integer and comes back
            // as "12". An absent key gives "".
            return value == null ? "" : String.valueOf(value);
        } catch (Exception e) {
            return "";
        }
    }
}
