/*
 * Data holder for one emotion cell. It is built from a code point or char for Unicode emojis, from
 * a drawable resource id for keys, or from JSON for package emotions. parse streams the JSON with
 * Jackson, fills id, text, image and thumb, and steps over any other field.
 */
package com.brinoto.widget.emojicon;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.brinoto.model.ImageInfo;

import java.io.IOException;
import java.io.Serializable;

/**
 * One emotion: either a Unicode emoji (emoji), a key drawn from a resource (icon, e.g. backspace),
 * or a downloaded picture (image, thumb) from an emotion package.
 */
public class Emojicon implements Serializable {
    private String id;
    private String emoji;
    private String text;
    private ImageInfo image;
    private ImageInfo thumb;
    /**
     * Resource id; 0 for anything not built by fromResource.
     */
    private int icon;
    /**
     * Set only through setBackKey; fromResource leaves it false.
     */
    private boolean backKey;
    private boolean selected;

    public Emojicon() {
    }

    public static Emojicon fromCodePoint(int codePoint) {
        Emojicon emojicon = new Emojicon();
        // Code points above U+FFFF become a surrogate pair, so U+1F604 gives a string of length 2.
        emojicon.emoji = new String(Character.toChars(codePoint));
        return emojicon;
    }

    public static Emojicon fromChar(char ch) {
        Emojicon emojicon = new Emojicon();
        // A single UTF-16 unit, so this covers only characters up to U+FFFF.
        emojicon.emoji = Character.toString(ch);
        return emojicon;
    }

    /** A key drawn from the icon resource, like the backspace key. */
    public static Emojicon fromResource(int icon, int color) {
        Emojicon emojicon = new Emojicon();
        emojicon.icon = icon;
        return emojicon;
    }

    /**
     * Expects START_OBJECT or VALUE_NULL; returns null for JSON null or an object with no fields.
     */
    public static Emojicon parse(JsonParser jp) throws IOException {
        Emojicon result = null;
        // On VALUE_NULL, no token is consumed and null is returned.
        if (jp.getCurrentToken() != JsonToken.VALUE_NULL) {
            // Each pass starts on the next token. A known field reads its value and continues,
            // leaving the parser on the value's last token for the next nextToken.
            while (jp.nextToken() != JsonToken.END_OBJECT) {
                String fieldname = jp.getCurrentName();
                if (fieldname != null) {
                    if (result == null)
                        result = new Emojicon();
                    if ("id".equals(fieldname)) {
                        jp.nextToken();
                        result.id = jp.getText();
                        continue;
                    }
                    if ("text".equals(fieldname)) {
                        jp.nextToken();
                        result.text = jp.getText();
                        continue;
                    }
                    if ("image".equals(fieldname)) {
                        jp.nextToken();
                        // The loop resumes after whatever token ImageInfo.parse leaves current, so
                        // that call must end on the image object's closing token.
                        result.image = ImageInfo.parse(jp);
                        continue;
                    }
                    if ("thumb".equals(fieldname)) {
                        jp.nextToken();
                        result.thumb = ImageInfo.parse(jp);
                        continue;
                    }
                    // An unknown field takes two passes. skipChildren on the name does nothing;
                    // the next pass lands on the value, whose current name is still that field,
                    // and skipChildren then skips it if it is an object or array.
                    jp.skipChildren();
                }
            }
        }
        return result;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getEmoji() {
        return emoji;
    }

    public void setEmoji(String emoji) {
        this.emoji = emoji;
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

    public ImageInfo getThumb() {
        return thumb;
    }

    public void setThumb(ImageInfo thumb) {
        this.thumb = thumb;
    }

    public int getIcon() {
        return icon;
    }

    public boolean isBackKey() {
        return backKey;
    }

    public void setBackKey(boolean backKey) {
        this.backKey = backKey;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
