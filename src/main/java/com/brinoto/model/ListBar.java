/*
 * Models a list bar item with an id, content text and a PushInfo target. It is read from a
 * streaming Jackson JsonParser by parse, and has plain accessors.
 */
package com.brinoto.model;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

public class ListBar {
    /**
     * Expects the parser on the object's first token. It returns null for VALUE_NULL and for an
     * object with no keys, because the ListBar is created only when a named token is first met.
     */
    public static ListBar parse(JsonParser jp) throws IOException {
        ListBar bar = null;
        if (jp.getCurrentToken() != JsonToken.VALUE_NULL) {
            while (jp.nextToken() != JsonToken.END_OBJECT) {
                String fieldName = jp.getCurrentName();
                if (fieldName != null) {
                    if (bar == null) {
                        bar = new ListBar();
                    }
                    if ("gotoPage".equals(fieldName)) {
                        jp.nextToken();
                        // gotoPage is handed to PushInfo.parse starting at its value token, so
                        // that parser must end on the nested object's last token for the loop's
                        // next call to reach the following key.
                        bar.gotoPage = PushInfo.parse(jp);
                    } else if ("id".equals(fieldName)) {
                        jp.nextToken();
                        // getText returns the value token's text, so a numeric id such as 42 is
                        // stored as the string "42".
                        bar.id = jp.getText();
                    } else if ("content".equals(fieldName)) {
                        jp.nextToken();
                        bar.content = jp.getText();
                    } else {
                        // Unknown keys are skipped over two passes. On the FIELD_NAME token
                        // skipChildren does nothing, and on the next iteration the value token
                        // still reports that name, so skipChildren then skips any nested object or
                        // array.
                        jp.skipChildren();
                    }
                }
            }
        }
        return bar;
    }
    private PushInfo gotoPage;
    private String id;
    private String content;

    public PushInfo getGotoPage() {
        return gotoPage;
    }

    public void setGotoPage(PushInfo gotoPage) {
        this.gotoPage = gotoPage;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
