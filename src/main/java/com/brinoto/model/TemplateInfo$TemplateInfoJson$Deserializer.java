package com.brinoto.model;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.JsonNode;
import com.brinoto.utils.JSONUtil;

import java.io.IOException;

public class TemplateInfo$TemplateInfoJson$Deserializer extends JsonDeserializer<TemplateInfo> {
    @Override
    public TemplateInfo deserialize(JsonParser jp, DeserializationContext ctxt) throws IOException {
        return toTemplateInfo(jp, ctxt);
    }

    public TemplateInfo toTemplateInfo(JsonParser jp, DeserializationContext ctxt) throws IOException {
        JsonNode jsonNode = jp.readValueAs(JsonNode.class);
        TemplateInfo info = new TemplateInfo();
        info.setId(JSONUtil.getStringValue(jsonNode, "id"));
        info.setImageId(JSONUtil.getStringValue(jsonNode, "imageId"));
        if (jsonNode.has("image")) {
            info.setImage(ImageInfo.parseNode(jsonNode.get("image")));
        }
        info.setTextColor(JSONUtil.getStringValue(jsonNode, "textColor"));
        info.setMask(JSONUtil.getBooleanValue(jsonNode, "mask"));
        info.setDarkIcon(JSONUtil.getBooleanValue(jsonNode, "darkIcon"));
        return info;
    }
}
