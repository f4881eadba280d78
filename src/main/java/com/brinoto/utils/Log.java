package com.brinoto.utils;

import com.brinoto.statistics.StatisticsManager;

/**
 * App log: writes through android.util.Log when debug logging is on; sendLogEnabled adds
 * error details to messages and records lines for the statistics upload.
 */
public class Log {
    public static boolean debugEnabled = false;
    public static boolean sendLogEnabled = false;

    public static void setSendLogEnabel(boolean enabled) {
        sendLogEnabled = enabled;
    }

    public static void verbose(String tag, String msg) {
        if (debugEnabled) android.util.Log.v(tag, String.valueOf(msg));
    }

    public static void debug(String tag, String msg) {
        if (debugEnabled) android.util.Log.d(tag, String.valueOf(msg));
    }

    public static void info(String tag, String msg) {
        if (debugEnabled) android.util.Log.i(tag, String.valueOf(msg));
    }

    public static void warn(String tag, String msg) {
        if (debugEnabled) android.util.Log.w(tag, String.valueOf(msg));
    }

    public static void error(String tag, String msg) {
        android.util.Log.e(tag, String.valueOf(msg));
    }

    public static void errorWithThrowable(String tag, String msg, Throwable tr) {
        android.util.Log.e(tag, String.valueOf(msg), tr);
    }

    public static void recordStatistic(String tag, String msg) {
        StatisticsManager.getIntance().addLog(tag + ": " + msg);
    }
}
