/*
 * Describes an extra chat action (an image, text, a gotoPage push target, a position and a start
 * version), parsed field by field from a streaming JSON parser. Instances sort by position with
 * the highest first, through the raw Comparable interface. parse returns null for a JSON null or
 * for an object with no fields.
 */
package com.brinoto.model;

import java.io.IOException;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

public class ChatExtraActionInfo implements Comparable {
    private ImageInfo image;
    private int position;
    private String startVersion;

    private PushInfo gotoPage;
    private String text;

    public void setImage(ImageInfo image) {
        this.image = image;
    }

    public void setGotoPage(PushInfo gotoPage) {
        this.gotoPage = gotoPage;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setText(String text) {
        this.text = text;
    }

    public ImageInfo getImage() {
        return this.image;
    }

    public PushInfo getGotoPage() {
        return this.gotoPage;
    }

    public int getPosition() {
        return this.position;
    }

    public String getText() {
        return this.text;
    }

    public static ChatExtraActionInfo parse(JsonParser jp) throws IOException {
        ChatExtraActionInfo extraAction = null;
        // The parser must sit on the object's start token. The image and gotoPage values are
        // nested objects, handed to ImageInfo.parse and PushInfo.parse after the parser moves onto
        // them.
        if (jp.getCurrentToken() != JsonToken.VALUE_NULL) {
            while (jp.nextToken() != JsonToken.END_OBJECT) {
                String propertyName = jp.getCurrentName();
                if (propertyName != null) {
                    if (extraAction == null) {
                        extraAction = new ChatExtraActionInfo();
                    }
                    if ("image".equals(propertyName)) {
                        jp.nextToken();
                        extraAction.setImage(ImageInfo.parse(jp));
                    } else if ("gotoPage".equals(propertyName)) {
                        jp.nextToken();
                        extraAction.setGotoPage(PushInfo.parse(jp));
                    } else if ("position".equals(propertyName)) {
                        jp.nextToken();
                        extraAction.setPosition(jp.getIntValue());
                    } else if ("text".equals(propertyName)) {
                        jp.nextToken();
                        extraAction.setText(jp.getText());
                    } else if ("startVersion".equals(propertyName)) {
                        jp.nextToken();
                        extraAction.setStartVersion(jp.getText());
                    } else {
                        // Unknown fields, including nested objects or arrays, are skipped whole,
                        // so they cannot end the loop early.
                        jp.skipChildren();
                    }
                }
            }
        }
        return extraAction;
    }

    // Orders by descending position.
    public int comparePosition(ChatExtraActionInfo another) {
        // For example, positions 5 and 3 give -1, so 5 sorts before 3. Equal positions give 0, and
        // a smaller position gives 1.
        if (this.position > another.position) {
            return -1;
        } else {
            return this.position == another.position ? 0 : 1;
        }
    }

    @Override
    public int compareTo(Object o) {
        // The raw Comparable takes any Object, so comparing with something that is not a
        // ChatExtraActionInfo throws ClassCastException at this cast.
        return comparePosition((ChatExtraActionInfo) o);
    }

    public String getStartVersion() {
        return startVersion;
    }

    public void setStartVersion(String startVersion) {
        this.startVersion = startVersion;
    }


}
