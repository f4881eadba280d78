package com.brinoto.model;

import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.module.SimpleModule;

public class TemplateInfo {
    private String id;

    private String imageId;

    private ImageInfo image;

    private String textColor;

    private boolean mask;

    private boolean darkIcon;

    private static ObjectMapper mapper;

    public static ObjectMapper getMapper() {
        if (mapper == null) {
            SimpleModule module = new SimpleModule("templateModule", Version.unknownVersion());
            module.addSerializer(TemplateInfo.class, new TemplateInfo$TemplateInfoJson$Serializer());
            module.addDeserializer(TemplateInfo.class, new TemplateInfo$TemplateInfoJson$Deserializer());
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

    public String getTemplateUrl() {
        String templateUrl = "";
        if (image != null) {
            templateUrl = String.format(image.getPattern(), ImageSize.Image_640.getValue(), ImageSize.Image_640.getValue());
        }
        return templateUrl;
    }
}
