/*
 * Collects device and app details, a local timestamp, the user id, crash text, extra text and a
 * list of log lines, and turns them into JSON for sending. The constructor stamps the API version
 * and the current local time, and toJson serialises the object with the application's
 * ObjectMapper. The nested Serializer writes a JSON object that keeps only non-empty string fields
 * and a non-empty commonLogs list, in a fixed key order.
 */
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
import android.text.TextUtils;
import com.brinoto.utils.CollectionUtils;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;

public class LogInfo {

    //调用json支持
    public String toJson() {
        // On any serialisation error the stack trace is printed and null is returned, so callers
        // must handle a null result.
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
     * The time is formatted with the device's default time zone and locale as a 19-character
     * 24-hour string, year-month-day then hour:minute:second, taken when the object is built
     * rather than when it is sent.
     */
    public LogInfo() {
        apiVer = BuildUtils.getApiVersion();
        SimpleDateFormat dataFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        localTime = dataFormat.format(new Date());
    }

/**
 * This class only serves as a container for the Serializer.
 */
public static class LogInfoJson {

public static class Serializer extends JsonSerializer<LogInfo> {

	@Override
	public void serialize(LogInfo value, JsonGenerator jgen, SerializerProvider provider)
		throws IOException, JsonProcessingException {
		writeFields(value, jgen, provider);
	}

	/**
	 * Writes one JSON object. TextUtils.isEmpty is true for both null and "", so a field set to an
	 * empty string is left out just like an unset one. For example, an instance holding only the
	 * constructor's values gives an object with just localTime and, if BuildUtils returns a
	 * non-empty value, apiVer.
	 */
	public void writeFields(LogInfo value, JsonGenerator jgen, SerializerProvider provider)
		throws IOException, JsonProcessingException {
		jgen.writeStartObject();
		if (!TextUtils.isEmpty(value.getModel())) {
			jgen.writeStringField("model", value.getModel());
		}
		if (!TextUtils.isEmpty(value.getSystemVer())) {
			jgen.writeStringField("systemVer", value.getSystemVer());
		}
		if (!TextUtils.isEmpty(value.getChannel())) {
			jgen.writeStringField("channel", value.getChannel());
		}
		if (!TextUtils.isEmpty(value.getAppVer())) {
			jgen.writeStringField("appVer", value.getAppVer());
		}
		if (!TextUtils.isEmpty(value.getPlatform())) {
			jgen.writeStringField("platform", value.getPlatform());
		}
		if (!TextUtils.isEmpty(value.getLocalTime())) {
			jgen.writeStringField("localTime", value.getLocalTime());
		}
		if (!TextUtils.isEmpty(value.getDeviceId())) {
			jgen.writeStringField("deviceId", value.getDeviceId());
		}

		if (!TextUtils.isEmpty(value.getUid())) {
			jgen.writeStringField("uid", value.getUid());
		}
		if (!TextUtils.isEmpty(value.getApiVer())) {
			jgen.writeStringField("apiVer", value.getApiVer());
		}
		if (!TextUtils.isEmpty(value.getCrash())) {
			jgen.writeStringField("crash", value.getCrash());
		}
		if (!TextUtils.isEmpty(value.getExtra())) {
			jgen.writeStringField("extra", value.getExtra());
		}
		// The list is written only when CollectionUtils does not report it empty, so no empty
		// commonLogs array is sent.
		if (!CollectionUtils.isEmpty(value.getCommonLogs())) {
			// writeObjectField serialises the list through the generator's codec, producing a JSON
			// array of strings.
			jgen.writeObjectField("commonLogs", value.getCommonLogs());
		}
		jgen.writeEndObject();
	}
}
}
}
