package com.brinoto.model;

import android.content.Context;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

/**
 * The "meta" block of every response: code (1 = success), errInfo and the server timestamp (ms).
 */
public class Meta {
    private int code;
    private String errInfo;
    private long timestamp;

    /**
     * The parser sits on the meta object's opening brace; it is left on its closing brace. A JSON
     * null gives null.
     */
    public static Meta parse(Context context, JsonParser jParser) throws IOException {
        if (jParser.getCurrentToken() == JsonToken.VALUE_NULL) {
            return null;
        }
        Meta meta = new Meta();
        while (jParser.nextToken() != JsonToken.END_OBJECT) {
            String field = jParser.getCurrentName();
            if (field == null) {
                continue;
            }
            jParser.nextToken();
            if ("code".equals(field)) {
                meta.setCode(jParser.getValueAsInt());
            } else if ("errInfo".equals(field)) {
                meta.setErrInfo(jParser.getCurrentToken() == JsonToken.VALUE_NULL ? null : jParser.getText());
            } else if ("timestamp".equals(field)) {
                meta.setTimestamp(jParser.getValueAsLong());
            } else {
                jParser.skipChildren();
            }
        }
        return meta;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getErrInfo() {
        return errInfo;
    }

    public void setErrInfo(String errInfo) {
        this.errInfo = errInfo;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
