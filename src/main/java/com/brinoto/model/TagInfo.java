/*
 * Describes a tag (id, name, description, icon and subscribed flag) and builds it from a streaming
 * Jackson parser. parse reads one JSON object, copies the three text fields, and hands a nested
 * icon object to ImageInfo.parse. Unknown keys are skipped.
 */
package com.brinoto.model;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

public class TagInfo {
    private String id;
    private String name;
    private String desc;
    private ImageInfo icon;
    private boolean subscribed;

    /**
     * The parser must be on START_OBJECT or VALUE_NULL. JSON null and an empty object both give
     * null, because the instance is created only at the first field name.
     */
    public static TagInfo parse(JsonParser jp) throws JsonParseException, IOException {
        TagInfo info = null;
        if (jp.getCurrentToken() == JsonToken.VALUE_NULL) {
            return null;
        }

        while (jp.nextToken() != JsonToken.END_OBJECT) {
            String fieldName = jp.getCurrentName();
            if (fieldName != null) {
                if (info == null) {
                    info = new TagInfo();
                }

                if ("id".equals(fieldName)) {
                    jp.nextToken();
                    // A JSON null becomes a Java null here instead of the token's text, which for
                    // a null token is the word null.
                    info.id = jp.getCurrentToken() == JsonToken.VALUE_NULL ? null : jp.getText();
                } else if ("name".equals(fieldName)) {
                    jp.nextToken();
                    info.name = jp.getCurrentToken() == JsonToken.VALUE_NULL ? null : jp.getText();
                } else if ("desc".equals(fieldName)) {
                    jp.nextToken();
                    info.desc = jp.getCurrentToken() == JsonToken.VALUE_NULL ? null : jp.getText();
                } else if ("icon".equals(fieldName)) {
                    // For a null icon, continue leaves icon unset (null) and skips calling
                    // ImageInfo.parse. The loop's next nextToken then moves past the null to the
                    // following field.
                    if (jp.nextToken() == JsonToken.VALUE_NULL) {
                        continue;
                    }
                    info.icon = ImageInfo.parse(jp);
                } else if ("subscribed".equals(fieldName)) {
                    // A null subscribed value is skipped in the same way, so the flag keeps its
                    // default of false.
                    if (jp.nextToken() == JsonToken.VALUE_NULL) {
                        continue;
                    }
                    info.subscribed = jp.getBooleanValue();
                } else {
                    jp.skipChildren();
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

    public boolean isSubscribed() {
        return subscribed;
    }

    public void setSubscribed(boolean subscribed) {
        this.subscribed = subscribed;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public ImageInfo getIcon() {
        return icon;
    }

    public void setIcon(ImageInfo icon) {
        this.icon = icon;
    }
}
