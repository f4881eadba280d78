package com.brinoto.model;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.JsonNode;

import java.io.IOException;
import java.io.Serializable;

/**
 * A mood template: id, title, colour, image, and diy for a user-made one.
 */
public class MoodInfo implements Serializable {
    private String id;
    private String title;
    private String color;
    private ImageInfo image;
    private boolean diy;

    /**
     * Expects the parser on the value token; leaves it on the object's closing brace. JSON null
     * and an empty object give null. Unknown keys are skipped with their values.
     */
    public static MoodInfo parse(JsonParser parser) throws IOException {
        MoodInfo info = null;
        if (parser.getCurrentToken() != JsonToken.VALUE_NULL) {
            while (parser.nextToken() != JsonToken.END_OBJECT) {
                String currentName = parser.getCurrentName();
                if (currentName == null) {
                    continue;
                }
                if (info == null) {
                    info = new MoodInfo();
                }
                parser.nextToken();
                if ("id".equals(currentName)) {
                    info.id = parser.getValueAsString();
                } else if ("title".equals(currentName)) {
                    info.title = parser.getValueAsString();
                } else if ("color".equals(currentName)) {
                    info.color = parser.getValueAsString();
                } else if ("image".equals(currentName)) {
                    info.image = ImageInfo.parse(parser);
                } else if ("diy".equals(currentName)) {
                    info.diy = parser.getValueAsBoolean();
                } else {
                    parser.skipChildren();
                }
            }
        }
        return info;
    }

    /**
     * Tree counterpart of parse; a null or JSON-null node gives null.
     */
    public static MoodInfo parseNode(JsonNode node) {
        if (node == null || node.isNull()) {
            return null;
        }
        MoodInfo info = new MoodInfo();
        JsonNode n;
        if ((n = node.get("id")) != null && !n.isNull()) info.id = n.asText();
        if ((n = node.get("title")) != null && !n.isNull()) info.title = n.asText();
        if ((n = node.get("color")) != null && !n.isNull()) info.color = n.asText();
        if ((n = node.get("image")) != null && !n.isNull()) info.image = ImageInfo.parseNode(n);
        if ((n = node.get("diy")) != null && !n.isNull()) info.diy = n.asBoolean();
        return info;
    }

    /**
     * Reads one template from a parser that has not been advanced yet.
     */
    public static MoodInfo fromJson(JsonParser parser) throws IOException {
        parser.nextToken();
        return parse(parser);
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public ImageInfo getImage() {
        return image;
    }

    public void setImage(ImageInfo image) {
        this.image = image;
    }

    public boolean isDiy() {
        return diy;
    }

    public void setDiy(boolean diy) {
        this.diy = diy;
    }
}
