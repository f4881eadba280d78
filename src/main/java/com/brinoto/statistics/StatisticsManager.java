/*
 * Buffers log lines in memory and hands them to StatiticsService in batches. Each add appends
 * under lock and starts the service at once on WiFi; on other networks it waits until ten or more
 * lines are pending. The service then calls getLogInfo, which drains up to ten lines into a
 * LogInfo stamped with device, user and network details from getNormalLogInfo.
 */
package com.brinoto.statistics;

import android.text.TextUtils;

import com.brinoto.AppContext;
import com.brinoto.api.ApiResponse;
import com.brinoto.model.DeviceInfo;
import com.brinoto.model.logmodel.LogInfo;
import com.brinoto.service.AuthHelper;
import com.brinoto.utils.BuildUtils;
import com.brinoto.utils.CollectionUtils;
import com.brinoto.utils.Log;
import com.brinoto.utils.NetworkUtil;
import com.brinoto.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class StatisticsManager {
    private static final String LOG_TAG = "StatisticsManager";
    private final Object lock = new Object();
    private static StatisticsManager instance;
    private List<String> pendingLogs = new ArrayList<String>();

    private StatisticsManager() {

    }

    /**
     * Returns null when DeviceInfo is unavailable. Otherwise the extra field reads like
     * "proxy:<host>:<port>,connected:<bool>,wifi:<bool>,sign:<hash>".
     */
    public static LogInfo getNormalLogInfo() {
        DeviceInfo info = DeviceInfo.getInstance(AppContext.getContext());
        if (info == null) {
            return null;
        }
        LogInfo loginfo = new LogInfo();
        loginfo.setUid(AuthHelper.getInstance().getUserUid());
        loginfo.setModel("Android");
        loginfo.setSystemVer("sdk=" + info.sdkInt + " version=" + info.osVersion);
        loginfo.setAppVer(info.appVersionName);
        loginfo.setPlatform(info.manufacturer + info.model);
        loginfo.setChannel(BuildUtils.getChannel() + BuildUtils.getUpdateVersion());
        loginfo.setDeviceId(DeviceInfo.getDeviceIdHash());
        StringBuffer extras = new StringBuffer();
        extras.append("proxy:").append(NetworkUtil.getHostIp()).append(":").append(NetworkUtil.getHostPort()).append(",");
        extras.append("connected:").append(NetworkUtil.checkConnection()).append(",");
        extras.append("wifi:").append(NetworkUtil.isWiFi()).append(",");
        extras.append("sign:").append(BuildUtils.getSignatureHash(AppContext.getContext()));
        loginfo.setExtra(extras.toString());
        return loginfo;
    }

    /**
     * Lazily creates the instance on first call; pendingLogs lives in it, so every producer and
     * the service work on one queue.
     */
    public static StatisticsManager getIntance() {
        if (instance == null) {
            instance = new StatisticsManager();
        }

        return instance;
    }

    /**
     * An empty stack-trace string is dropped rather than queued.
     */
    public void addThrowableLog(Throwable e) {
        String log = Utils.getStackTraceString(e);
        if (!TextUtils.isEmpty(log)) {
            addLog(log);
        }
    }

    public void addLogEntries(String key, String... content) {
        addLogWithResponse(key, null, content);
    }

    /**
     * Builds the line from the key and a space, then each content part followed by two spaces,
     * then the response details if any. For example, key "login" with parts "a" and "b" gives
     * "login a  b  ".
     */
    public void addLogWithResponse(String key, ApiResponse<?> response, String... content) {
        StringBuilder sb = new StringBuilder();
        sb.append(key).append(" ");
        if (content.length > 0) {
            for (String s : content) {
                sb.append(s).append("  ");
            }
        }
        if (response != null) {
            sb.append("response:").append(response).append("  errMsg:").append(response.getErrorMessage()).append("  rootNode:").append(response.getRootNode());
        }
        synchronized (lock) {
            pendingLogs.add(sb.toString());
            if (Log.debugEnabled) {
                Log.debug(LOG_TAG, "addCommonLog  log=" + sb.toString());
            }
            // On WiFi every added line triggers a send. Elsewhere the tenth pending line is the
            // first to trigger one, and each later add triggers again while ten or more are
            // pending.
            if (NetworkUtil.isWiFi()) {
                StatiticsService.startSendCommon(AppContext.getContext());
            } else {
                if (pendingLogs.size() >= 10) {
                    StatiticsService.startSendCommon(AppContext.getContext());
                }
            }
        }


    }

    public void addLog(String log) {
        synchronized (lock) {
            pendingLogs.add(log);
            if (Log.debugEnabled) {
                Log.debug(LOG_TAG, "addCommonLog  log=" + log);
            }
            if (NetworkUtil.isWiFi()) {
                StatiticsService.startSendCommon(AppContext.getContext());
            } else {
                if (pendingLogs.size() >= 10) {
                    StatiticsService.startSendCommon(AppContext.getContext());
                }
            }
        }

    }

    public boolean isEmpty() {
        return CollectionUtils.isEmpty(pendingLogs);
    }

    /**
     * The first emptiness check avoids collecting device info for nothing, and the check is
     * repeated under the lock before draining. If getNormalLogInfo returns null, nothing is
     * removed and the lines stay queued.
     */
    public LogInfo getLogInfo() {
        LogInfo info = null;
        if (isEmpty()) {
            return info;
        }
        info = getNormalLogInfo();
        if (info != null) {
            synchronized (lock) {
                if (!isEmpty()) {
                    List<String> logs = new ArrayList<String>();
                    int count = 10 > pendingLogs.size() ? pendingLogs.size() : 10;
                    // Removing from the highest index down keeps the lower indices valid and
                    // reverses the batch. With twelve lines L0..L11 pending, count is 10, logs
                    // becomes L9, L8, ..., L0, and L10 and L11 remain.
                    for (int i = count - 1; i >= 0; i--) {
                        logs.add(pendingLogs.remove(i));
                    }
                    info.setCommonLogs(logs);
                }
            }
        }

        return info;
    }

    /**
     * On a fast network the batch goes through the SEND_COMMON action; otherwise it goes to the
     * service's save action instead.
     */
    public void sendPendingLogs() {
        if (pendingLogs.size() < 1) {
            return;
        }
        if (NetworkUtil.isFastNetwork(AppContext.getContext())) {
            StatiticsService.startSendCommon(AppContext.getContext());
        } else {
            StatiticsService.startSendSaved(AppContext.getContext());
        }
    }
}
