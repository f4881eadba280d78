/*
 * Reads a single-card system message from a streaming JsonParser into a title, text, hint, cover
 * image and target page, then exposes them through plain accessors. Nested values go to
 * ImageInfo.parse and PushInfo.parse, each given the parser on its value token. There is no
 * tree-node reader in this class.
 */
package com.brinoto.model;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;
import java.io.Serializable;

/**
 * A single-card system message: title, text, hint, cover image and the page it opens.
 */
public class SingleBodyMsg implements Serializable {
    private String title;
    private String text;
    private String hint;
    private ImageInfo coverImage;
    private PushInfo gotoPage;

    /**
     * Expects the parser on the value token; leaves it on the object's closing brace. JSON null
     * and an empty object give null. Unknown keys are skipped with their values.
     */
    public static SingleBodyMsg parse(JsonParser parser) throws IOException {
        SingleBodyMsg info = null;
        // A JSON null value returns null at once without moving the parser.
        if (parser.getCurrentToken() != JsonToken.VALUE_NULL) {
            while (parser.nextToken() != JsonToken.END_OBJECT) {
                String currentName = parser.getCurrentName();
                if (currentName == null) {
                    continue;
                }
                if (info == null) {
                    info = new SingleBodyMsg();
                }
                // Advances onto the value so each branch reads it; the nested parsers start on the
                // opening brace of coverImage or gotoPage.
                parser.nextToken();
                if ("title".equals(currentName)) {
                    info.title = parser.getValueAsString();
                } else if ("text".equals(currentName)) {
                    info.text = parser.getValueAsString();
                } else if ("hint".equals(currentName)) {
                    info.hint = parser.getValueAsString();
                } else if ("coverImage".equals(currentName)) {
                    info.coverImage = ImageInfo.parse(parser);
                } else if ("gotoPage".equals(currentName)) {
                    // The loop's next nextToken relies on PushInfo.parse leaving the parser on the
                    // end of its value, as the parse method in this class does.
                    info.gotoPage = PushInfo.parse(parser);
                } else {
                    // Skips the whole value of any key not listed above.
                    parser.skipChildren();
                }
            }
        }
        return info;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getHint() {
        return hint;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    public ImageInfo getCoverImage() {
        return coverImage;
    }

    public void setCoverImage(ImageInfo coverImage) {
        this.coverImage = coverImage;
    }

    public PushInfo getGotoPage() {
        return gotoPage;
    }

    public void setGotoPage(PushInfo gotoPage) {
        this.gotoPage = gotoPage;
    }
}
