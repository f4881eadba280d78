package com.brinoto.model.logmodel;

import com.fasterxml.jackson.core.JsonGenerationException;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.brinoto.AppContext;
import com.brinoto.service.CustomObjectMapper;
import com.brinoto.utils.BuildUtils;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * Log record whose JSON form comes from toJson.
 */
public class LogInfo {

    //调用json支持
    public String toJson() {
        // Returns null when serialization fails. The error is only printed, so callers must handle
        // null.
        ObjectMapper objectMapper = null;
        try {
            objectMapper = CustomObjectMapper.from(AppContext.getContext());
            return objectMapper.writeValueAsString(this);
        } catch (JsonGenerationException e) {
            e.printStackTrace();
        } catch (JsonMappingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    private String model;
    private String systemVer;
    private String channel;
    private String appVer;
    private String platform;
    private String localTime;
    private String deviceId;
    private String uid;
    private String apiVer;
    /**
     * The setter keeps the caller's list itself, so later changes to that list show up here.
     */
    private List<String> commonLogs;
    private String extra;
    private String crash;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getLocalTime() {
        return localTime;
    }

    public void setLocalTime(String localTime) {
        this.localTime = localTime;
    }

    public String getCrash() {
        return crash;
    }

    public void setCrash(String crash) {
        this.crash = crash;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getSystemVer() {
        return systemVer;
    }

    public void setSystemVer(String systemVer) {
        this.systemVer = systemVer;
    }


    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getAppVer() {
        return appVer;
    }

    public void setAppVer(String appVer) {
        this.appVer = appVer;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getApiVer() {
        return apiVer;
    }

    public void setApiVer(String apiVer) {
        this.apiVer = apiVer;
    }

    public List<String> getCommonLogs() {
        return commonLogs;
    }

    public void setCommonLogs(List<String> commonLogs) {
        this.commonLogs = commonLogs;
    }

    /**
     * apiVer and localTime are stamped when the object is built, not when it is sent. The time
     * uses a 24-hour pattern in the device's default zone. A new SimpleDateFormat each time avoids
     * sharing one, since that class is not thread-safe.
     */
    public LogInfo() {
        apiVer = BuildUtils.getApiVersion();
        SimpleDateFormat dataFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        localTime = dataFormat.format(new Date());
    }

}
