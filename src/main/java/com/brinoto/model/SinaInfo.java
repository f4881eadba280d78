package com.brinoto.model;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

/**
 * The bound Sina Weibo account: name and profile url.
 */
public class SinaInfo {
    private String name;
    private String url;

    /**
     * Expects the parser on the value token; leaves it on the object's closing brace. JSON null
     * and an empty object give null. Unknown keys are skipped with their values.
     */
    public static SinaInfo parse(JsonParser parser) throws IOException {
        SinaInfo info = null;
        if (parser.getCurrentToken() != JsonToken.VALUE_NULL) {
            while (parser.nextToken() != JsonToken.END_OBJECT) {
                String currentName = parser.getCurrentName();
                if (currentName == null) {
                    continue;
                }
                if (info == null) {
                    info = new SinaInfo();
                }
                parser.nextToken();
                if ("name".equals(currentName)) {
                    info.name = parser.getValueAsString();
                } else if ("url".equals(currentName)) {
                    info.url = parser.getValueAsString();
                } else {
                    parser.skipChildren();
                }
            }
        }
        return info;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
