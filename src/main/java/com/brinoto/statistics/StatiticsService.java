/*
 * Does the log upload work as an IntentService, dispatching on the intent action. SEND_COMMON
 * drains a batch from StatisticsManager; on WiFi it reports the batch and then uploads saved
 * files, and on other networks it passes the batch to saveLogFile. TYPE_SEND_SAVE_COMMENS passes
 * the batch to saveLogFile whatever the network, and TYPE_CHECK_LOG only uploads saved files.
 * uploadSavedLogs records an upload time, and startLogCheck uses it to limit checks to one a day.
 */
package com.brinoto.statistics;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.brinoto.AppContext;
import com.brinoto.model.logmodel.LogInfo;
import com.brinoto.prefs.Preferences;
import com.brinoto.utils.Log;
import com.brinoto.utils.NetworkUtil;
import com.brinoto.utils.SendReport;
import com.brinoto.utils.StringUtils;
import com.brinoto.utils.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class StatiticsService extends IntentService {

    public StatiticsService() {
        super("StatiticsService");
    }


    /**
     * The start helpers differ only in the action string. onHandleIntent matches these exact
     * strings, so a changed constant must change in both places.
     */
    public static void startSendCommon(Context context) {
        Intent intent = new Intent();
        intent.setAction("SEND_COMMON");
        intent.setClass(context, StatiticsService.class);
        context.startService(intent);
    }


    public static void startSendSaved(Context context) {
        Intent intent = new Intent();
        intent.setAction("TYPE_SEND_SAVE_COMMENS");
        intent.setClass(context, StatiticsService.class);
        context.startService(intent);
    }

    /**
     * Does not start the service at all while the last recorded upload is less than a day old.
     */
    public static void startLogCheck(Context context) {
        if (!isUploadDue()) {
            if (Log.debugEnabled) {
                Log.warn("StatiticsService", "sendAllLog time is  too short  to run the server");
            }
            return;
        }
        Intent intent = new Intent();
        intent.setAction("TYPE_CHECK_LOG");
        intent.setClass(context, StatiticsService.class);
        context.startService(intent);
    }

    // at most one upload check per day
    private static boolean isUploadDue() {
        long lastUploadTime = Preferences.get(AppContext.getContext()).getLogLastUploadTime();
        long now = System.currentTimeMillis();
        // 86400000 ms is 24 hours. With the last upload at time t, a call at t + 86,399,999
        // returns false and one at t + 86,400,000 returns true.
        if (now - lastUploadTime >= 86400000L) {
            return true;
        }
        return false;
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        String action = intent.getAction();
        if (StringUtils.equalsNullSafe(action, "SEND_COMMON")) {
            handleSendCommonLogs();
        } else if (StringUtils.equalsNullSafe(action, "TYPE_SEND_SAVE_COMMENS")) {
            handleSendSavedLogs();
        } else if (StringUtils.equalsNullSafe(action, "TYPE_CHECK_LOG")) {
            uploadSavedLogs();
        } else if (StringUtils.equalsNullSafe(action, "TYPE_SUBMIT_IMMEDIATELY")) {
            // The report text comes from the PARAMETER_VALUE extra; an empty or missing value is
            // ignored.
            String reportLogString = intent.getStringExtra("PARAMETER_VALUE");
            if (!TextUtils.isEmpty(reportLogString)) {
                handleSubmitImmediately(reportLogString);
            }
        }
    }

    private void handleSendSavedLogs() {
        LogInfo logInfo = StatisticsManager.getIntance().getLogInfo();
        if (logInfo != null) {
            saveLogFile(logInfo.toJson());
        }
    }

    /**
     * A null LogInfo means nothing was queued or device info was unavailable, and then nothing
     * happens.
     */
    private void handleSendCommonLogs() {
        LogInfo logInfo = StatisticsManager.getIntance().getLogInfo();
        if (logInfo != null) {
            if (NetworkUtil.isWiFi()) {
                SendReport.reportMessage(logInfo.toJson());
                uploadSavedLogs();
            } else {
                saveLogFile(logInfo.toJson());
            }
        }
    }

    /**
     * Sends a single line with fresh device details without touching the pending queue.
     */
    private void handleSubmitImmediately(String reportLogString) {
        LogInfo logInfo = StatisticsManager.getNormalLogInfo();
        if (logInfo != null) {
            List<String> logLines = new ArrayList<String>();
            logLines.add(reportLogString);
            logInfo.setCommonLogs(logLines);
            SendReport.reportMessage(logInfo.toJson());
        }
    }

    /**
     * Replaces the service's cache directory with a commonlogs subfolder of the application cache
     * and creates it when absent. A failure is only printed, which is why uploadSavedLogs still
     * checks exists().
     */
    @Override
    public File getCacheDir() {
        File cacheDir = new File(AppContext.getContext().getCacheDir(), "commonlogs");
        try {
            if (!cacheDir.exists()) {
                cacheDir.mkdirs();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cacheDir;
    }

    private void saveLogFile(String crashLog) {
        if (Log.debugEnabled) {
            Log.debug("SendReport", "crashLog=" + crashLog);
        }
        // The commonLog_ prefix is what uploadSavedLogs matches; other files in the folder are
        // never uploaded.
        String fileName = "commonLog_" + System.currentTimeMillis();

        File logFile = new File(getCacheDir(), fileName);
        if (Utils.gzipToFile(crashLog, logFile) && logFile.exists()) {
            logFile.delete();
        }
        if (Log.debugEnabled) {
            Log.info("StatiticsService", "doGzip file:" + logFile + "  file.exists=" + logFile.exists());
        }
    }

    /**
     * Needs a connection. Files are uploaded in listing order, and the loop stops at the first
     * failed upload, leaving the rest for a later run.
     */
    private void uploadSavedLogs() {
        if (!NetworkUtil.checkConnection()) {
            return;
        }
        File savedCommonLogsDir = getCacheDir();
        if (!savedCommonLogsDir.exists()) {
            return;
        }
        File[] files = savedCommonLogsDir.listFiles();
        if (files == null || files.length <= 0) {
            return;
        }
        for (File file : files) {
            if (file.getName().startsWith("commonLog_")) {
                if (!SendReport.uploadReportFile(file)) {
                    break;
                }
            }
        }
        // The folder is listed again, and the upload time is stored only when it holds no files at
        // all, including ones without the prefix. Until then isUploadDue keeps allowing checks.
        files = savedCommonLogsDir.listFiles();
        if (files == null || files.length == 0) {
            Preferences.get(AppContext.getContext()).setLogLastUploadTime(System.currentTimeMillis());
        }
    }
}
