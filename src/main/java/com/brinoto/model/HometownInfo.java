/*
 * Holds a count and an image, read either from a streaming JSON parser through parse or from a
 * loaded JSON tree through parseNode. Both read the keys count and image, and both hand the image
 * to the matching ImageInfo method.
 */
package com.brinoto.model;

import java.io.IOException;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.JsonNode;
import com.brinoto.utils.JSONUtil;

import java.io.Serializable;

public class HometownInfo implements Serializable {
    private int count;
    private ImageInfo image;

    /**
     * Returns null for a JSON null or an empty object. Otherwise it fills count and image as
     * found, skipping other keys and their nested values.
     */
    public static HometownInfo parse(JsonParser jp) throws IOException {
        HometownInfo result = null;
        if (jp.getCurrentToken() != JsonToken.VALUE_NULL) {
            while (jp.nextToken() != JsonToken.END_OBJECT) {
                String fieldname = jp.getCurrentName();
                if (fieldname != null) {
                    if (result == null)
                        result = new HometownInfo();

                    if ("count".equals(fieldname)) {
                        jp.nextToken();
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
     * Returns null only for a null node. Any other node gives an object, whose image is built from
     * node.get("image"), and that is null when the key is absent.
     */
    public static HometownInfo parseNode(JsonNode node) {
        if (node == null)
            return null;
        HometownInfo result = new HometownInfo();
        result.setCount(JSONUtil.getIntValue(node, "count"));
        result.setImage(ImageInfo.parseNode(node.get("image")));
        return result;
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
