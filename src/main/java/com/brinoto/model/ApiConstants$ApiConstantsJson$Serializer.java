package com.brinoto.model;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.brinoto.utils.CollectionUtils;

import java.io.IOException;

/**
 * Writes ApiConstants as a flat JSON object whose field names match the ApiConstants properties,
 * so fromJson can read the output back.
 */
public class ApiConstants$ApiConstantsJson$Serializer extends JsonSerializer<ApiConstants> {
    @Override
    public void serialize(ApiConstants value, JsonGenerator jgen, SerializerProvider provider) throws IOException {
        writeConstants(value, jgen, provider);
    }

    public void writeConstants(ApiConstants value, JsonGenerator jgen, SerializerProvider provider) throws IOException {
        jgen.writeStartObject();
        // Int fields are always written, including 0. String fields are written even when null.
        jgen.writeNumberField("mobileCodeCountDown", value.getMobileCodeCountDown());
        jgen.writeStringField("latestVersion", value.getLatestVersion());
        jgen.writeStringField("normalUpdateTips", value.getNormalUpdateTips());
        jgen.writeStringField("forceUpdateTips", value.getForceUpdateTips());
        jgen.writeStringField("updateUrl", value.getUpdateUrl());
        jgen.writeStringField("apiHost", value.getApiHost());
        jgen.writeNumberField("groupOpenThreshold", value.getGroupOpenThreshold());
        jgen.writeStringField("manualUpdateTips", value.getManualUpdateTips());
        // loadingTips is left out entirely when CollectionUtils.isEmpty reports it empty, so a
        // reader sees the field as absent rather than as [].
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
