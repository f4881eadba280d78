/*
 * Holds a count and an image, built either by fromJson from a streaming Jackson parser on an
 * object, or by fromJsonNode from an already parsed tree node. Both ignore keys other than "count"
 * and "image" and hand the image to ImageInfo.
 */
package com.brinoto.model;

import java.io.IOException;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.JsonNode;
import com.brinoto.utils.JSONUtil;

import java.io.Serializable;

/**
 * Serializing an instance also serializes a non-null image, so that object's type must be
 * serializable as well.
 */
public class ContactsFriendInfo implements Serializable{
    private ImageInfo image;
    private int count;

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

    /**
     * Returns null for a JSON null or an empty object. It starts on the object's first token and
     * leaves the parser on its END_OBJECT.
     */
    public static ContactsFriendInfo fromJson(JsonParser jParser) throws IOException {
        ContactsFriendInfo info = null;
        if (jParser.getCurrentToken() != JsonToken.VALUE_NULL) {
            while (jParser.nextToken() != JsonToken.END_OBJECT) {
                String field = jParser.getCurrentName();
                if (field == null) {
                    continue;
                }

                if (info == null) {
                    info = new ContactsFriendInfo();
                }

                if ("count".equals(field)) {
                    jParser.nextToken();
                    info.setCount(jParser.getIntValue());
                } else if ("image".equals(field)) {
                    jParser.nextToken();
                    info.setImage(ImageInfo.parse(jParser));
                } else {
                    jParser.skipChildren();
                }
            }
        }
        return info;
    }

    /**
     * Unlike fromJson, any non-null node gives a new instance, even one with no keys. count comes
     * from JSONUtil.getIntValue, and image from the "image" child, which JsonNode.get returns as
     * null when absent.
     */
    public static ContactsFriendInfo fromJsonNode(JsonNode jsonNode) {
        ContactsFriendInfo contactsFriendInfo = null;
        if (jsonNode == null) {
            return null;
        } else {
            contactsFriendInfo = new ContactsFriendInfo();
            contactsFriendInfo.count = JSONUtil.getIntValue(jsonNode, "count");
            contactsFriendInfo.image = ImageInfo.parseNode(jsonNode.get("image"));
        }
        return contactsFriendInfo;

    }
}
