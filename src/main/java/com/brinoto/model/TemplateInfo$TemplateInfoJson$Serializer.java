package com.brinoto.model;

import com.fasterxml.jackson.core.JsonGenerationException;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;

import java.io.IOException;

public class TemplateInfo$TemplateInfoJson$Serializer extends JsonSerializer<TemplateInfo> {
    @Override
    public void serialize(TemplateInfo value, JsonGenerator jgen, SerializerProvider provider) throws IOException {
        writeTemplate(value, jgen, provider);
    }

    public void writeTemplate(TemplateInfo value, JsonGenerator jgen, SerializerProvider provider) throws JsonGenerationException, IOException {
        jgen.writeStartObject();
        jgen.writeStringField("id", value.getId());
        jgen.writeStringField("imageId", value.getImageId());
        jgen.writeObjectField("image", value.getImage());
        jgen.writeStringField("textColor", value.getTextColor());
        jgen.writeBooleanField("mask", value.isMask());
        jgen.writeBooleanField("darkIcon", value.isDarkIcon());
        jgen.writeEndObject();
    }
}
