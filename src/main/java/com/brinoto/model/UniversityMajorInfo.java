/*
 * Holds the name and id of a university major and builds it from a streaming Jackson parser or
 * from a JsonNode tree. Both read the JSON keys "id" and "name". toString prints both values for
 * logs and debugging.
 */
package com.brinoto.model;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.JsonNode;
import com.brinoto.utils.JSONUtil;

import java.io.IOException;
import java.io.Serializable;

public class UniversityMajorInfo implements Serializable {
    private String name;
    private String id;

    /**
     * A public no-argument constructor, so the instance can be created empty and filled through
     * setters or the parse methods.
     */
    public UniversityMajorInfo() {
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

    @Override
    public String toString() {
        return "UniversityMajorInfo{" +
                "name='" + name + '\'' +
                ", id='" + id + '\'' +
                '}';
    }

    /**
     * The parser must be on START_OBJECT or VALUE_NULL. JSON null and an empty object return null,
     * and only id and name are read.
     */
    public static UniversityMajorInfo parse(JsonParser jp) throws IOException {
        UniversityMajorInfo info = null;
        if (jp.getCurrentToken() == JsonToken.VALUE_NULL) {
            return info;
        }

        while (jp.nextToken() != JsonToken.END_OBJECT) {
            String fieldName = jp.getCurrentName();
            if (fieldName != null) {
                if (info == null) {
                    info = new UniversityMajorInfo();
                }
                // Values are taken with getText without a null check, so a JSON null here is
                // stored as the token's text rather than as a Java null.
                if ("id".equals(fieldName)) {
                    jp.nextToken();
                    info.id = jp.getText();
                } else if ("name".equals(fieldName)) {
                    jp.nextToken();
                    info.name = jp.getText();
                } else {
                    jp.skipChildren();
                }
            }
        }
        return info;
    }

    /**
     * Returns null only for a null node. Any other node gives an instance with the name and id
     * JSONUtil finds for those keys.
     */
    public static UniversityMajorInfo fromNode(JsonNode node) {
        if (node == null) {
            return null;
        }

        UniversityMajorInfo info = new UniversityMajorInfo();
        info.setName(JSONUtil.getStringValue(node, "name"));
        info.setId(JSONUtil.getStringValue(node, "id"));

        return info;
    }
}
