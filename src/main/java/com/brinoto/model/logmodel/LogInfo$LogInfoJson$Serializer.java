package com.brinoto.model.logmodel;

import android.text.TextUtils;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.brinoto.utils.CollectionUtils;

import java.io.IOException;

/**
 * Writes a LogInfo as one JSON object. Keys appear in the order of the checks below, and any
 * string that is null or empty is left out entirely, not written as null.
 */
public class LogInfo$LogInfoJson$Serializer extends JsonSerializer<LogInfo> {

	@Override
	public void serialize(LogInfo value, JsonGenerator jgen, SerializerProvider provider)
		throws IOException, JsonProcessingException {
		// writeFields writes the surrounding braces itself, so it must not be called inside an
		// object that is already open.
		writeFields(value, jgen, provider);
	}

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
		if (!CollectionUtils.isEmpty(value.getCommonLogs())) {
			// writeObjectField needs the generator to have an ObjectCodec, which generators made
			// by an ObjectMapper have. The list is left out when CollectionUtils.isEmpty reports
			// it empty.
			jgen.writeObjectField("commonLogs", value.getCommonLogs());
		}
		jgen.writeEndObject();
	}
}
