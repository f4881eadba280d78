/*
 * Reads an audio clip's id, URL and length from a streaming JSON parser into a plain holder. parse
 * expects the parser on the object's start token or on a null token. It walks the fields until the
 * object's END_OBJECT and leaves the parser there.
 */
package com.brinoto.model;

import java.io.IOException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

public class AudioInfo {
    private String id;
    private String url;
    private int length;

    public static AudioInfo parse(JsonParser jp) throws IOException {
        AudioInfo audioInfo = null;
        // A JSON null, or an object with no fields, yields null, because the holder is created
        // only on the first field name.
        if (jp.getCurrentToken() != JsonToken.VALUE_NULL) {
            while (jp.nextToken() != JsonToken.END_OBJECT) {
                String propertyName = jp.getCurrentName();
                if (propertyName != null) {
                    if (audioInfo == null) {
                        audioInfo = new AudioInfo();
                    }
                    if ("url".equals(propertyName)) {
                        jp.nextToken();
                        audioInfo.setUrl(jp.getText());
                    } else if ("length".equals(propertyName)) {
                        jp.nextToken();
                        audioInfo.setLength(jp.getIntValue());
                    } else if ("id".equals(propertyName)) {
                        jp.nextToken();
                        audioInfo.setId(jp.getText());
                    } else {
                        // Unknown fields are skipped with skipChildren, which passes over a nested
                        // object or array in one step, so its inner END_OBJECT cannot end the loop
                        // early.
                        jp.skipChildren();
                    }
                }
            }
        }
        return audioInfo;
    }

    public String getUrl() {
        return this.url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getLength() {
        return this.length;
    }

    public void setLength(int length) {
        this.length = length;
    }

    public String getId() {
        return this.id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
