/*
 * Describes a template (ids, an image, a text color and two display flags) and supplies its own
 * JSON mapping. getMapper registers the custom Serializer and Deserializer for TemplateInfo in one
 * shared ObjectMapper, so code that reads or writes templates through that mapper goes through
 * them. getTemplateUrl builds a fixed-size image address from the image's pattern.
 */
package com.brinoto.model;

import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.module.SimpleModule;
import com.brinoto.utils.JSONUtil;
import com.fasterxml.jackson.core.JsonGenerationException;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;
import java.io.IOException;

public class TemplateInfo {
    private String id;

    private String imageId;

    private ImageInfo image;

    private String textColor;

    private boolean mask;

    private boolean darkIcon;

    /**
     * Shared by every caller of getMapper. It is created on the first call and reused after that.
     */
    private static ObjectMapper mapper;

    public static ObjectMapper getMapper() {
        // The mapper is built only once. Later calls return the same instance with the template
        // module already registered.
        if (mapper == null) {
            SimpleModule module = new SimpleModule("templateModule", Version.unknownVersion());
            module.addSerializer(TemplateInfo.class, new TemplateInfoJson.Serializer());
            module.addDeserializer(TemplateInfo.class, new TemplateInfoJson.Deserializer());
            mapper = new ObjectMapper().registerModule(module);
        }
        return mapper;
    }

    public boolean isDarkIcon() {
        return darkIcon;
    }

    public void setDarkIcon(boolean isDarkIcon) {
        this.darkIcon = isDarkIcon;
    }

    public boolean isMask() {
        return mask;
    }

    public void setMask(boolean isMask) {
        this.mask = isMask;
    }

    public String getImageId() {
        return imageId;
    }

    public void setImageId(String imageId) {
        this.imageId = imageId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public ImageInfo getImage() {
        return image;
    }

    public void setImage(ImageInfo image) {
        this.image = image;
    }

    public String getTextColor() {
        return textColor;
    }

    public void setTextColor(String textColor) {
        this.textColor = textColor;
    }

    /**
     * Returns an empty string when there is no image. Otherwise the image's pattern is filled by
     * String.format with the Image_640 size value passed twice, once for each of the pattern's two
     * placeholders.
     */
    public String getTemplateUrl() {
        String templateUrl = "";
        if (image != null) {
            templateUrl = String.format(image.getPattern(), ImageSize.Image_640.getValue(), ImageSize.Image_640.getValue());
        }
        return templateUrl;
    }

/**
 * Groups the serializer and deserializer that getMapper registers for TemplateInfo.
 */
public static class TemplateInfoJson {

public static class Deserializer extends JsonDeserializer<TemplateInfo> {
    @Override
    public TemplateInfo deserialize(JsonParser jp, DeserializationContext ctxt) throws IOException {
        return toTemplateInfo(jp, ctxt);
    }

    /**
     * Reads the whole template object into a JsonNode tree first, then picks out fields by name.
     * Key order does not matter, and keys it does not know are ignored.
     */
    public TemplateInfo toTemplateInfo(JsonParser jp, DeserializationContext ctxt) throws IOException {
        JsonNode jsonNode = jp.readValueAs(JsonNode.class);
        TemplateInfo info = new TemplateInfo();
        info.setId(JSONUtil.getStringValue(jsonNode, "id"));
        info.setImageId(JSONUtil.getStringValue(jsonNode, "imageId"));
        // The image is parsed only when the key is present; otherwise image stays null. The text
        // fields and both flags are always set from whatever JSONUtil returns, including for
        // missing keys.
        if (jsonNode.has("image")) {
            info.setImage(ImageInfo.parseNode(jsonNode.get("image")));
        }
        info.setTextColor(JSONUtil.getStringValue(jsonNode, "textColor"));
        info.setMask(JSONUtil.getBooleanValue(jsonNode, "mask"));
        info.setDarkIcon(JSONUtil.getBooleanValue(jsonNode, "darkIcon"));
        return info;
    }
}

public static class Serializer extends JsonSerializer<TemplateInfo> {
    @Override
    public void serialize(TemplateInfo value, JsonGenerator jgen, SerializerProvider provider) throws IOException {
        writeTemplate(value, jgen, provider);
    }

    /**
     * Always writes all six fields, including null text values. The image is written through the
     * generator's object-writing path, so its form depends on the serializer found for ImageInfo.
     */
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
}
}
