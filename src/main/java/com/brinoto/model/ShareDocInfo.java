/*
 * Builds a shared document's url, title, describe text, int type and image from a streaming JSON
 * parser. The image object is handed to ImageInfo.parse, and unknown fields are skipped with their
 * nested content. The remaining members are plain accessors.
 */
package com.brinoto.model;

import java.io.IOException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

public class ShareDocInfo {

    private String url;
    private String title;
    private String describe;
    private ImageInfo image;
    private int type;

    /**
     * Called with the parser on the object's START_OBJECT or on a null token, which returns null.
     * An object with no fields also returns null, because the instance is made at the first field
     * name. Returns with the parser on END_OBJECT.
     */
    public static ShareDocInfo parse(JsonParser parser) throws IOException {
        ShareDocInfo shareDocInfo = null;
        if (parser.getCurrentToken() == JsonToken.VALUE_NULL) {
            return shareDocInfo;
        }
        while (parser.nextToken() != JsonToken.END_OBJECT) {
            String name = parser.getCurrentName();
            if (name != null) {
                if (shareDocInfo == null) {
                    shareDocInfo = new ShareDocInfo();
                }
                if ("url".equals(name)) {
                    parser.nextToken();
                    shareDocInfo.url = parser.getText();
                } else if ("title".equals(name)) {
                    parser.nextToken();
                    shareDocInfo.title = parser.getText();
                } else if ("describe".equals(name)) {
                    parser.nextToken();
                    shareDocInfo.describe = parser.getText();
                } else if ("type".equals(name)) {
                    parser.nextToken();
                    // getIntValue needs a numeric token, so a string value such as "2" throws
                    // instead of converting.
                    shareDocInfo.type = parser.getIntValue();
                } else if ("image".equals(name)) {
                    parser.nextToken();
                    shareDocInfo.image = ImageInfo.parse(parser);
                } else {
                    // Skips an unrecognized value. The name token is left alone, and the next turn
                    // sees the value token under the same name and skips its children there.
                    parser.skipChildren();
                }
            }
        }
        return shareDocInfo;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public ImageInfo getImage() {
        return image;
    }

    public void setImage(ImageInfo image) {
        this.image = image;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
