/*
 * Builds an entry with a name, id, count and image in two ways: parse reads from a streaming JSON
 * parser, and parseNode reads from an already loaded JSON tree. Both read the same four keys, and
 * each hands the image to ImageInfo's matching method, so a key changed in one path must change in
 * the other.
 */
package com.brinoto.model;

import java.io.IOException;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.JsonNode;
import com.brinoto.utils.JSONUtil;

import java.io.Serializable;

public class ExploreInfo implements Serializable {
    private String name;
    private int count;
    private String id;
    private ImageInfo image;

    /**
     * Expects the parser on the object's start token or on null. It returns null for null and for
     * an empty object, and otherwise reads fields up to the closing brace, skipping unknown keys
     * with their nested values.
     */
    public static ExploreInfo parse(JsonParser jp) throws IOException {
        ExploreInfo result = null;
        if (jp.getCurrentToken() != JsonToken.VALUE_NULL) {
            while (jp.nextToken() != JsonToken.END_OBJECT) {
                String fieldname = jp.getCurrentName();
                if (fieldname != null) {
                    if (result == null)
                        result = new ExploreInfo();

                    if ("name".equals(fieldname)) {
                        jp.nextToken();
                        result.name = jp.getText();
                        continue;
                    }
                    if ("id".equals(fieldname)) {
                        jp.nextToken();
                        result.id = jp.getText();
                        continue;
                    }
                    if ("count".equals(fieldname)) {
                        jp.nextToken();
                        // getIntValue needs a numeric token, so a count sent as text makes the
                        // parser throw instead of leaving 0.
                        result.count = jp.getIntValue();
                        continue;
                    }
                    if ("image".equals(fieldname)) {
                        jp.nextToken();
                        result.image = ImageInfo.parse(jp);
                        continue;
                    }
                    jp.skipChildren();
                }
            }
        }
        return result;
    }

    /**
     * Unlike parse, any non-null node yields an object, even an empty one. Missing keys get
     * whatever JSONUtil returns for them.
     */
    public static ExploreInfo parseNode(JsonNode node) {
        if (node == null)
            return null;
        ExploreInfo result = new ExploreInfo();
        result.setName(JSONUtil.getStringValue(node, "name"));
        result.setId(JSONUtil.getStringValue(node, "id"));
        result.setCount(JSONUtil.getIntValue(node, "count"));
        result.setImage(ImageInfo.parseNode(node.get("image")));
        return result;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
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
}
