package com.brinoto.model;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.JsonNode;

import java.io.IOException;
import java.io.Serializable;

/**
 * An interest tag: id, name and thumbnail; contain marks that the current user has it.
 */
public class InterestInfo implements Serializable {
    private String id;
    private String name;
    private ImageInfo thumb;
    private boolean contain;

    /**
     * Expects the parser on the value token; leaves it on the object's closing brace. JSON null
     * and an empty object give null. Unknown keys are skipped with their values.
     */
    public static InterestInfo parse(JsonParser parser) throws IOException {
        InterestInfo info = null;
        if (parser.getCurrentToken() != JsonToken.VALUE_NULL) {
            while (parser.nextToken() != JsonToken.END_OBJECT) {
                String currentName = parser.getCurrentName();
                if (currentName == null) {
                    continue;
                }
                if (info == null) {
                    info = new InterestInfo();
                }
                parser.nextToken();
                if ("id".equals(currentName)) {
                    info.id = parser.getValueAsString();
                } else if ("name".equals(currentName)) {
                    info.name = parser.getValueAsString();
                } else if ("thumb".equals(currentName)) {
                    info.thumb = ImageInfo.parse(parser);
                } else if ("contain".equals(currentName)) {
                    info.contain = parser.getValueAsBoolean();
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
    public static InterestInfo parseNode(JsonNode node) {
        if (node == null || node.isNull()) {
            return null;
        }
        InterestInfo info = new InterestInfo();
        JsonNode n;
        if ((n = node.get("id")) != null && !n.isNull()) info.id = n.asText();
        if ((n = node.get("name")) != null && !n.isNull()) info.name = n.asText();
        if ((n = node.get("thumb")) != null && !n.isNull()) info.thumb = ImageInfo.parseNode(n);
        if ((n = node.get("contain")) != null && !n.isNull()) info.contain = n.asBoolean();
        return info;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public ImageInfo getThumb() {
        return thumb;
    }

    public void setThumb(ImageInfo thumb) {
        this.thumb = thumb;
    }

    public boolean isContain() {
        return contain;
    }

    public void setContain(boolean contain) {
        this.contain = contain;
    }
}
