package com.brinoto.utils;

import com.fasterxml.jackson.databind.JsonNode;

/**
 * Field readers for jackson trees: a missing or null field gives null, 0 or false.
 */
public class JSONUtil {

    public static String getStringValue(JsonNode node, String name) {
        JsonNode value = field(node, name);
        return value == null ? null : value.asText();
    }

    public static int getIntValue(JsonNode node, String name) {
        JsonNode value = field(node, name);
        return value == null ? 0 : value.asInt();
    }

    public static long getLongValue(JsonNode node, String name) {
        JsonNode value = field(node, name);
        return value == null ? 0L : value.asLong();
    }

    public static boolean getBooleanValue(JsonNode node, String name) {
        JsonNode value = field(node, name);
        return value != null && value.asBoolean();
    }

    private static JsonNode field(JsonNode node, String name) {
        JsonNode value = node == null ? null : node.get(name);
        return value == null || value.isNull() ? null : value;
    }
}
