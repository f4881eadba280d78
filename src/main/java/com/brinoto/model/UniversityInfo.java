/*
 * Holds a count and an image. It is built either from a streaming Jackson parser or from a
 * JsonNode tree, and both read the "count" and "image" keys. The nested image is handed to
 * ImageInfo.parse or ImageInfo.parseNode.
 */
package com.brinoto.model;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.JsonNode;
import com.brinoto.utils.JSONUtil;

import java.io.IOException;
import java.io.Serializable;

public class UniversityInfo implements Serializable {

    private int count;
    private ImageInfo image;

    /**
     * The parser must be on START_OBJECT or VALUE_NULL. JSON null and an empty object both return
     * null. The image value is passed to ImageInfo.parse starting on its own first token.
     */
    public static UniversityInfo parse(JsonParser jp) throws JsonParseException, IOException {
        UniversityInfo info = null;
        if (jp.getCurrentToken() == JsonToken.VALUE_NULL) {
            return info;
        }

        while (jp.nextToken() != JsonToken.END_OBJECT) {
            String fieldName = jp.getCurrentName();
            if (fieldName != null) {
                if (info == null) {
                    info = new UniversityInfo();
                }

                if ("count".equals(fieldName)) {
                    jp.nextToken();
                    info.count = jp.getIntValue();
                } else if ("image".equals(fieldName)) {
                    jp.nextToken();
                    info.image = ImageInfo.parse(jp);
                } else {
                    jp.skipChildren();
                }
            }
        }
        return info;
    }

    /**
     * For a non-null node, always returns an instance. A missing "image" key makes node.get return
     * null, and that null is passed on to ImageInfo.parseNode.
     */
    public static UniversityInfo fromNode(JsonNode node) {
        if (node == null) {
            return null;
        }

        UniversityInfo universityInfo = new UniversityInfo();
        universityInfo.setCount(JSONUtil.getIntValue(node, "count"));
        universityInfo.setImage(ImageInfo.parseNode(node.get("image")));

        return universityInfo;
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
}
