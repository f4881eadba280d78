/*
 * Reads one posted mood from a streaming Jackson parser into mutable, Serializable fields. The
 * nested template object is delegated to MoodInfo.parse, which must stop on its own closing brace
 * for this loop to resume at the next key.
 */
package com.brinoto.model;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;
import java.io.Serializable;

/**
 * A mood the user posted: its template ("mood", or "template" as the push proto names it),
 * content, time and likes.
 */
public class MoodHistoryInfo implements Serializable {
    private String id;
    /**
     * Null when neither key appears, when the value is JSON null, or when the template object is
     * empty.
     */
    private MoodInfo mood;
    private String content;
    private long createTime;
    private int favCount;
    private boolean faved;

    /**
     * Expects the parser on the value token; leaves it on the object's closing brace. JSON null
     * and an empty object give null. Unknown keys are skipped with their values.
     */
    public static MoodHistoryInfo parse(JsonParser parser) throws IOException {
        // Made lazily on the first named key, so {} yields null.
        MoodHistoryInfo info = null;
        if (parser.getCurrentToken() != JsonToken.VALUE_NULL) {
            while (parser.nextToken() != JsonToken.END_OBJECT) {
                String currentName = parser.getCurrentName();
                if (currentName == null) {
                    continue;
                }
                if (info == null) {
                    info = new MoodHistoryInfo();
                }
                // Advances from the key onto its value before a branch reads it.
                parser.nextToken();
                if ("id".equals(currentName)) {
                    info.id = parser.getValueAsString();
                } else if ("mood".equals(currentName) || "template".equals(currentName)) {
                    info.mood = MoodInfo.parse(parser);
                } else if ("content".equals(currentName)) {
                    info.content = parser.getValueAsString();
                } else if ("createTime".equals(currentName)) {
                    // getValueAsLong gives 0 when the value is null or not numeric.
                    info.createTime = parser.getValueAsLong();
                } else if ("favCount".equals(currentName)) {
                    info.favCount = parser.getValueAsInt();
                } else if ("faved".equals(currentName)) {
                    // faved stays false for a null or absent value.
                    info.faved = parser.getValueAsBoolean();
                } else {
                    // Skips an unknown key's whole value, nested or not, which keeps the loop
                    // aligned on keys.
                    parser.skipChildren();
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

    public MoodInfo getMood() {
        return mood;
    }

    public void setMood(MoodInfo mood) {
        this.mood = mood;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public int getFavCount() {
        return favCount;
    }

    public void setFavCount(int favCount) {
        this.favCount = favCount;
    }

    public boolean isFaved() {
        return faved;
    }

    public void setFaved(boolean faved) {
        this.faved = faved;
    }
}
