/*
 * Reads one unread-info entry from JSON, either while streaming with parse or from a tree node
 * with fromNode, and fills count, image, name and id from keys of the same names. Both readers
 * hand the image to ImageInfo and leave missing keys at their defaults.
 */
package com.brinoto.model;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.JsonNode;

import java.io.IOException;
import java.io.Serializable;

/**
 * One entry of "friend/find/unreadInfo": count of people to find, image, name, id.
 */
public class SeniorSchoolFriendInfo implements Serializable {
    /**
     * Stays 0 when the key is missing or its value cannot be read as an int.
     */
    private int count;
    private ImageInfo image;
    private String name;
    private String id;

    /**
     * Expects the parser on the value token; leaves it on the object's closing brace. JSON null
     * and an empty object give null. Unknown keys are skipped with their values.
     */
    public static SeniorSchoolFriendInfo parse(JsonParser parser) throws IOException {
        SeniorSchoolFriendInfo info = null;
        if (parser.getCurrentToken() != JsonToken.VALUE_NULL) {
            while (parser.nextToken() != JsonToken.END_OBJECT) {
                String currentName = parser.getCurrentName();
                if (currentName == null) {
                    continue;
                }
                if (info == null) {
                    info = new SeniorSchoolFriendInfo();
                }
                // Moves from the key onto its value so the branches read the value, and a nested
                // image object starts at its opening brace for ImageInfo.parse.
                parser.nextToken();
                if ("count".equals(currentName)) {
                    info.count = parser.getValueAsInt();
                } else if ("image".equals(currentName)) {
                    info.image = ImageInfo.parse(parser);
                } else if ("name".equals(currentName)) {
                    info.name = parser.getValueAsString();
                } else if ("id".equals(currentName)) {
                    info.id = parser.getValueAsString();
                } else {
                    // Passes over the whole value of an unknown key, nested or not, which keeps
                    // the loop on key tokens.
                    parser.skipChildren();
                }
            }
        }
        return info;
    }

    /**
     * Tree counterpart of parse; a null or JSON-null node gives null.
     */
    public static SeniorSchoolFriendInfo fromNode(JsonNode node) {
        if (node == null || node.isNull()) {
            return null;
        }
        // Built before any key is checked, so an empty object gives an instance with count 0 and
        // null fields where parse would give null.
        SeniorSchoolFriendInfo info = new SeniorSchoolFriendInfo();
        JsonNode n;
        if ((n = node.get("count")) != null && !n.isNull()) info.count = n.asInt();
        if ((n = node.get("image")) != null && !n.isNull()) info.image = ImageInfo.parseNode(n);
        if ((n = node.get("name")) != null && !n.isNull()) info.name = n.asText();
        if ((n = node.get("id")) != null && !n.isNull()) info.id = n.asText();
        return info;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public ImageInfo getImage() {
        return image;
    }

    public void setImage(ImageInfo image) {
        this.image = image;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
