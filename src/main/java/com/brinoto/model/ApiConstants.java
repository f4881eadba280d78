/*
 * Holds server-supplied app settings (update tips and URL, latest version, API host,
 * verification-code countdown, loading tips and more) and moves them to and from JSON.
 * getApiConstants reads the JSON string kept in Preferences and rebuilds the object through
 * fromJson. getApiConstantsSerialized turns the current object back into a string with the same
 * CustomObjectMapper. The nested Serializer writes the fields by hand in a fixed order. Parse
 * failures and I/O errors while writing are printed and yield null rather than being thrown.
 */
package com.brinoto.model;

import com.fasterxml.jackson.core.JsonGenerationException;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.brinoto.AppContext;
import com.brinoto.prefs.Preferences;
import com.brinoto.service.CustomObjectMapper;

import java.io.IOException;
import java.util.List;
import com.brinoto.utils.CollectionUtils;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;

public class ApiConstants {
    /**
     * The default of 90 holds for any instance whose setter is never called, for example when the
     * stored JSON has no mobileCodeCountDown field.
     */
    private int mobileCodeCountDown = 90;
    private String latestVersion;
    private String normalUpdateTips;
    private String forceUpdateTips;
    private String updateUrl;
    private String apiHost;
    private int groupOpenThreshold;
    private String manualUpdateTips;
    private List<String> loadingTips;
    /** The official account's user id, written to when the user may not post. */
    private String pm;

    public static ApiConstants getApiConstants() {
        // Returns null both when no constants have been stored and when the stored string fails to
        // parse.
        String serializedApiConstants = Preferences.get(AppContext.getContext()).getConstants();
        return serializedApiConstants == null ? null : ApiConstants.fromJson(serializedApiConstants);
    }

    public static ApiConstants fromJson(String json) {
        ApiConstants apiConstants = null;
        // Each exception type is only printed, and the still-null result is then returned, so
        // callers must handle null.
        try {
            apiConstants = CustomObjectMapper.from(AppContext.getContext()).readValue(json, ApiConstants.class);
        } catch (JsonParseException e) {
            e.printStackTrace();
        } catch (JsonMappingException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return apiConstants;
    }

    public String getPm() {
        return pm;
    }

    public void setPm(String pm) {
        this.pm = pm;
    }

    public List<String> getLoadingTips() {
        return this.loadingTips;
    }

    public void setLoadingTips(List<String> tips) {
        this.loadingTips = tips;
    }

    public String getManualUpdateTips() {
        return this.manualUpdateTips;
    }

    public void setManualUpdateTips(String tips) {
        this.manualUpdateTips = tips;
    }

    public int getGroupOpenThreshold() {
        return this.groupOpenThreshold;
    }

    public void setGroupOpenThreshold(int threshold) {
        this.groupOpenThreshold = threshold;
    }

    public String getApiHost() {
        return this.apiHost;
    }

    public void setApiHost(String apiHost) {
        this.apiHost = apiHost;
    }

    public int getMobileCodeCountDown() {
        return this.mobileCodeCountDown;
    }

    public void setMobileCodeCountDown(int mobileCodeCountDown) {
        this.mobileCodeCountDown = mobileCodeCountDown;
    }

    public String getLatestVersion() {
        return this.latestVersion;
    }

    public void setLatestVersion(String latestVersion) {
        this.latestVersion = latestVersion;
    }

    public String getNormalUpdateTips() {
        return this.normalUpdateTips;
    }

    public void setNormalUpdateTips(String normalUpdateTips) {
        this.normalUpdateTips = normalUpdateTips;
    }

    public String getForceUpdateTips() {
        return this.forceUpdateTips;
    }

    public void setForceUpdateTips(String forceUpdateTips) {
        this.forceUpdateTips = forceUpdateTips;
    }

    public String getUpdateUrl() {
        return this.updateUrl;
    }

    public void setUpdateUrl(String updateUrl) {
        this.updateUrl = updateUrl;
    }

    public String getApiConstantsSerialized() {
        // JsonGenerationException and JsonMappingException are IOException subclasses, so the last
        // catch covers the remaining checked write errors. On any of them null is returned.
        String apiConstantsSerialized = null;
        try {
            apiConstantsSerialized = CustomObjectMapper.from(AppContext.getContext()).writeValueAsString(this);
        } catch (JsonGenerationException e) {
            e.printStackTrace();
        } catch (JsonMappingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return apiConstantsSerialized;
    }

/**
 * Only a container for Serializer; it holds no state.
 */
public static class ApiConstantsJson {

/**
 * Writes an ApiConstants as a flat JSON object. serialize just forwards to writeConstants, so the
 * writing can also be called directly.
 */
public static class Serializer extends JsonSerializer<ApiConstants> {
    @Override
    public void serialize(ApiConstants value, JsonGenerator jgen, SerializerProvider provider) throws IOException {
        writeConstants(value, jgen, provider);
    }

    public void writeConstants(ApiConstants value, JsonGenerator jgen, SerializerProvider provider) throws IOException {
        jgen.writeStartObject();
        // The two int fields are always written, even when 0. String fields that are unset are
        // written as JSON null, because writeStringField writes null for a null value.
        jgen.writeNumberField("mobileCodeCountDown", value.getMobileCodeCountDown());
        jgen.writeStringField("latestVersion", value.getLatestVersion());
        jgen.writeStringField("normalUpdateTips", value.getNormalUpdateTips());
        jgen.writeStringField("forceUpdateTips", value.getForceUpdateTips());
        jgen.writeStringField("updateUrl", value.getUpdateUrl());
        jgen.writeStringField("apiHost", value.getApiHost());
        jgen.writeNumberField("groupOpenThreshold", value.getGroupOpenThreshold());
        jgen.writeStringField("manualUpdateTips", value.getManualUpdateTips());
        jgen.writeStringField("pm", value.getPm());
        // loadingTips is written only when the list is not empty. For example, tips "a" and "b"
        // become "loadingTips":["a","b"], while an empty list produces no field at all.
        if (!CollectionUtils.isEmpty(value.getLoadingTips())) {
            jgen.writeArrayFieldStart("loadingTips");
            for (String loadingTip : value.getLoadingTips()) {
                jgen.writeString(loadingTip);
            }
            jgen.writeEndArray();
        }
        jgen.writeEndObject();
    }
}
}
}
