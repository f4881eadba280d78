/*
 * Streams one JSON object into a message with a title, a cover image, a target page and a list of
 * items. parse expects the JsonParser to sit on the object's START_OBJECT or on VALUE_NULL, then
 * reads field after field until the matching END_OBJECT. Nested values go to ImageInfo.parse,
 * PushInfo.parse and MultBodyMsgItem.parse. The loop stays aligned only if each of them stops on
 * the last token of the value it read.
 */
package com.brinoto.model;

import java.io.IOException;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.util.ArrayList;
import java.util.List;

public class MultBodyMsg {
    private String title;
    private ImageInfo coverImage;
    private List<MultBodyMsgItem> items;
    private PushInfo gotoPage;

    /**
     * Returns null for a JSON null and also for an empty object {}, because the instance is
     * created only when the first field name is seen, so callers must check for null.
     */
    public static MultBodyMsg parse(final JsonParser jp) throws IOException {
        MultBodyMsg msg = null;
        if (jp.getCurrentToken() != JsonToken.VALUE_NULL) {
            while (jp.nextToken() != JsonToken.END_OBJECT) {
                final String fieldName = jp.getCurrentName();
                if (fieldName != null) {
                    if (msg == null) {
                        msg = new MultBodyMsg();
                    }

                    if ("title".equals(fieldName)) {
                        jp.nextToken();
                        msg.setTitle(jp.getText());
                    } else if ("coverImage".equals(fieldName)) {
                        jp.nextToken();
                        msg.setCoverImage(ImageInfo.parse(jp));
                    } else if ("gotoPage".equals(fieldName)) {
                        jp.nextToken();
                        msg.setGotoPage(PushInfo.parse(jp));
                    } else if ("items".equals(fieldName)) {
                        // Moves onto START_ARRAY, or onto VALUE_NULL, which adds no items. The loop
                        // below then hands each element's START_OBJECT to MultBodyMsgItem.parse. A
                        // null or empty element comes back as null and is still added.
                        jp.nextToken();
                        // The list is made the first time items appears, even when its value is
                        // null, so getItems is non-null afterwards. A second items field appends
                        // to the same list.
                        if (msg.getItems() == null) {
                            msg.setItems(new ArrayList<MultBodyMsgItem>());
                        }
                        if (jp.getCurrentToken() == JsonToken.START_ARRAY) {
                            while (jp.nextToken() != JsonToken.END_ARRAY) {
                                MultBodyMsgItem item = MultBodyMsgItem.parse(jp);
                                msg.getItems().add(item);
                            }
                        }
                    } else {
                        // An unknown field is first met on its name, where skipChildren does
                        // nothing. The next turn moves onto its value, which reports the same
                        // name, so this branch runs again and skips a whole object or array, while
                        // a scalar value just passes.
                        jp.skipChildren();
                    }
                }
            }
        }
        return msg;
    }

    public List<MultBodyMsgItem> getItems() {
        return items;
    }

    public void setItems(List<MultBodyMsgItem> items) {
        this.items = items;
    }

    public PushInfo getGotoPage() {
        return gotoPage;
    }

    public void setGotoPage(PushInfo gotoPage) {
        this.gotoPage = gotoPage;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public ImageInfo getCoverImage() {
        return coverImage;
    }

    public void setCoverImage(ImageInfo coverImage) {
        this.coverImage = coverImage;
    }

}
