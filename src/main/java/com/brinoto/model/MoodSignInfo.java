package com.brinoto.model;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

/**
 * Answer of "mood/signInfo". No caller reads a field of it, so only its presence is kept: parse
 * steps over the object and gives null for JSON null.
 */
public class MoodSignInfo {

    /**
     * Expects the parser on the value token; leaves it on the object's closing brace.
     */
    public static MoodSignInfo parse(JsonParser parser) throws IOException {
        if (parser.getCurrentToken() == JsonToken.VALUE_NULL) {
            return null;
        }
        parser.skipChildren();
        return new MoodSignInfo();
    }
}
