/*
 * Reads an emoticon package from a streaming JSON parser into a serializable value object. parse
 * is called with the parser on the package's opening token and walks it field by field until the
 * matching end of object. Nested cover and banner objects go to ImageInfo.parse, and each element
 * of the emotions array goes to Emojicon.parse. Keys it does not know are skipped whole, so extra
 * keys do not break reading. desc, banner and the new flag have getters only, so outside code sees
 * them only as parse filled them.
 */
package com.brinoto.model;

import java.io.IOException;
import java.io.Serializable;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.brinoto.widget.emojicon.Emojicon;

import java.util.ArrayList;
import java.util.List;

public class EmotionPackage implements Serializable {
    private String id;
    private long size;
    private boolean unlock;
    private ImageInfo cover;
    private List<Emojicon> emotions;
    private String title;
    private String desc;
    private ImageInfo banner;
    /**
     * Filled from the JSON key "new", not "isNew".
     */
    private boolean isNew;

    /**
     * Returns null for a JSON null, and also for an empty object, because the instance is created
     * only when the first field name is seen. Fields absent from the JSON keep their Java
     * defaults, e.g. size 0 and unlock false.
     */
    public static EmotionPackage parse(JsonParser jp) throws IOException {
        EmotionPackage result = null;
        if (jp.getCurrentToken() != JsonToken.VALUE_NULL) {
            while (jp.nextToken() != JsonToken.END_OBJECT) {
                String fieldname = jp.getCurrentName();
                if (fieldname != null) {
                    if (result == null)
                        result = new EmotionPackage();

                    if ("id".equals(fieldname)) {
                        jp.nextToken();
                        result.id = jp.getText();
                        continue;
                    }
                    if ("title".equals(fieldname)) {
                        jp.nextToken();
                        result.title = jp.getText();
                        continue;
                    }
                    if ("size".equals(fieldname)) {
                        jp.nextToken();
                        result.size = jp.getLongValue();
                        continue;
                    }
                    if ("cover".equals(fieldname)) {
                        jp.nextToken();
                        result.cover = ImageInfo.parse(jp);
                        continue;
                    }
                    if ("emotions".equals(fieldname)) {
                        jp.nextToken();
                        List<Emojicon> mEmotions = new ArrayList<Emojicon>();
                        // After the first nextToken the parser is on the array start, and each
                        // further token is one element, so the loop ends at the array's close.
                        // Elements for which Emojicon.parse returns null are left out, so the list
                        // can be shorter than the array, and it is empty rather than null for [].
                        while (jp.nextToken() != JsonToken.END_ARRAY) {
                            Emojicon info = Emojicon.parse(jp);
                            if (info != null)
                                mEmotions.add(info);
                        }
                        result.emotions = mEmotions;
                        continue;
                    }
                    if ("desc".equals(fieldname)) {
                        jp.nextToken();
                        result.desc = jp.getText();
                        continue;
                    }
                    if ("banner".equals(fieldname)) {
                        jp.nextToken();
                        result.banner = ImageInfo.parse(jp);
                        continue;
                    }
                    if ("new".equals(fieldname)) {
                        jp.nextToken();
                        result.isNew = jp.getBooleanValue();
                        continue;
                    }
                    if ("unlock".equals(fieldname)) {
                        jp.nextToken();
                        result.unlock = jp.getBooleanValue();
                        continue;
                    }
                    // An unknown key is passed over twice. On its name token skipChildren does
                    // nothing; on the next pass the value token still reports the same name, so a
                    // nested object or array is skipped whole before the loop goes on.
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

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public ImageInfo getCover() {
        return cover;
    }

    public void setCover(ImageInfo cover) {
        this.cover = cover;
    }

    public List<Emojicon> getEmotions() {
        return emotions;
    }

    public void setEmotions(List<Emojicon> emotions) {
        this.emotions = emotions;
    }

    public boolean isUnlock() {
        return unlock;
    }

    public void setUnlock(boolean unlock) {
        this.unlock = unlock;
    }

    public String getDesc() {
        return desc;
    }

    public ImageInfo getBanner() {
        return banner;
    }

    public boolean isNew() {
        return isNew;
    }
}
