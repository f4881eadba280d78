/*
 * Streams one JSON object into a message item with text, an image and a target page, using the
 * same field loop as MultBodyMsg.parse, which calls it once per element of the items array.
 */
package com.brinoto.model;

import java.io.IOException;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

public class MultBodyMsgItem {
    private String text;
    private ImageInfo image;
    private PushInfo gotoPage;

    /**
     * Expects the parser on the element's START_OBJECT or VALUE_NULL and leaves it on the closing
     * END_OBJECT, which the caller's array loop relies on. A null element or an empty object gives
     * null.
     */
    public static MultBodyMsgItem parse(final JsonParser jp) throws IOException {
        MultBodyMsgItem item = null;
        if (jp.getCurrentToken() != JsonToken.VALUE_NULL) {
            while (jp.nextToken() != JsonToken.END_OBJECT) {
                final String fieldName = jp.getCurrentName();
                if (fieldName != null) {
                    if (item == null) {
                        item = new MultBodyMsgItem();
                    }

                    if ("text".equals(fieldName)) {
                        jp.nextToken();
                        item.setText(jp.getText());
                    } else if ("image".equals(fieldName)) {
                        jp.nextToken();
                        item.setImage(ImageInfo.parse(jp));
                    } else if ("gotoPage".equals(fieldName)) {
                        jp.nextToken();
                        item.setGotoPage(PushInfo.parse(jp));
                    } else {
                        // Unknown fields are passed over in two loop turns: skipChildren is a
                        // no-op on the name, and on the next turn it skips an object or array
                        // value.
                        jp.skipChildren();
                    }
                }
            }
        }

        return item;
    }

    public PushInfo getGotoPage() {
        return gotoPage;
    }

    public void setGotoPage(PushInfo gotoPage) {
        this.gotoPage = gotoPage;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public ImageInfo getImage() {
        return image;
    }

    public void setImage(ImageInfo image) {
        this.image = image;
    }
}
