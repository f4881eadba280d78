package com.brinoto.model;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

/**
 * A hot interest category of "interest/hot/tag".
 */
public class InterestCategoryInfo {
    private String id;
    private String name;

    /**
     * Expects the parser on the value token; leaves it on the object's closing brace. JSON null
     * and an empty object give null. Unknown keys are skipped with their values.
     */
    public static InterestCategoryInfo parse(JsonParser parser) throws IOException {
        InterestCategoryInfo info = null;
        if (parser.getCurrentToken() != JsonToken.VALUE_NULL) {
            while (parser.nextToken() != JsonToken.END_OBJECT) {
                String currentName = parser.getCurrentName();
                if (currentName == null) {
                    continue;
                }
                if (info == null) {
                    info = new InterestCategoryInfo();
                }
                parser.nextToken();
                if ("id".equals(currentName)) {
                    info.id = parser.getValueAsString();
                } else if ("name".equals(currentName)) {
                    info.name = parser.getValueAsString();
                } else {
                    parser.skipChildren();
                }
            }
        }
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
}
