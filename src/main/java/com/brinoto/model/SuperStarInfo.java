/*
 * Carries a single count and can build it either from a streaming Jackson parser or from an
 * already-read JsonNode tree. Both paths read only the "count" key.
 */
package com.brinoto.model;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.JsonNode;
import com.brinoto.utils.JSONUtil;

import java.io.IOException;
import java.io.Serializable;

public class SuperStarInfo implements Serializable {
    private int count;

    /**
     * Works like the other streaming parsers here: it starts on START_OBJECT or VALUE_NULL,
     * returns null for both JSON null and an empty object, and skips every key except "count".
     */
    public static SuperStarInfo parse(JsonParser jp) throws IOException {
        SuperStarInfo info = null;
        if (jp.getCurrentToken() == JsonToken.VALUE_NULL) {
            return info;
        }

        while (jp.nextToken() != JsonToken.END_OBJECT) {
            String fieldName = jp.getCurrentName();
            if (fieldName != null) {
                if (info == null) {
                    info = new SuperStarInfo();
                }

                if ("count".equals(fieldName)) {
                    jp.nextToken();
                    info.count = jp.getIntValue();
                } else {
                    jp.skipChildren();
                }
            }
        }
        return info;
    }

    /**
     * Unlike parse, this always returns an instance for a non-null node, even one without a
     * "count" key. In that case the value is whatever JSONUtil.getIntValue gives for a missing
     * key.
     */
    public static SuperStarInfo fromNode(JsonNode node) {
        if (node == null) {
            return null;
        }

        SuperStarInfo superStarInfo = new SuperStarInfo();
        superStarInfo.count = JSONUtil.getIntValue(node, "count");

        return superStarInfo;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
