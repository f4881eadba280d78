/*
 * Holds one splash entry (an image, a page to go to, a start time, an end time and a duration) and
 * builds it from a streaming Jackson parser. parse walks a single JSON object field by field. It
 * hands the nested image and gotoPage objects to the ImageInfo and PushInfo parsers, and stores
 * the numbers directly.
 */
package com.brinoto.model;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;
import java.io.Serializable;

public class SplashInfo implements Serializable {
    private ImageInfo image;
    private PushInfo gotoPage;
    private long startTime;
    private long endTime;
    private int duration;

    /**
     * Expects the parser to be on the object's START_OBJECT token, or on VALUE_NULL, which returns
     * null without moving the parser. When it returns, the parser is on the matching END_OBJECT.
     */
    public static SplashInfo parse(JsonParser jp) throws JsonParseException, IOException {
        SplashInfo info = null;
        if (jp.getCurrentToken() == JsonToken.VALUE_NULL) {
            return null;
        }

        while (jp.nextToken() != JsonToken.END_OBJECT) {
            String fieldName = jp.getCurrentName();
            if (fieldName != null) {
                // The instance is created only when the first field name appears, so an empty
                // object {} yields null rather than a SplashInfo with default values.
                if (info == null) {
                    info = new SplashInfo();
                }

                if ("image".equals(fieldName)) {
                    // Steps from the field name onto its value, so the nested parser starts on
                    // that value's first token.
                    jp.nextToken();
                    info.image = ImageInfo.parse(jp);
                } else if ("gotoPage".equals(fieldName)) {
                    jp.nextToken();
                    info.gotoPage = PushInfo.parse(jp);
                } else if ("startTime".equals(fieldName)) {
                    jp.nextToken();
                    info.startTime = jp.getLongValue();
                } else if ("endTime".equals(fieldName)) {
                    jp.nextToken();
                    info.endTime = jp.getLongValue();
                } else if ("duration".equals(fieldName)) {
                    jp.nextToken();
                    info.duration = jp.getIntValue();
                } else {
                    // An unknown field takes two passes of the loop. At its name, skipChildren
                    // does nothing. On the next pass the parser is on the value, whose current
                    // name is still that field, so a nested object or array is skipped whole.
                    jp.skipChildren();
                }
            }
        }

        return info;
    }

    public ImageInfo getImage() {
        return image;
    }

    public PushInfo getGotoPage() {
        return gotoPage;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public int getDuration() {
        return duration;
    }

    public void setImage(ImageInfo image) {
        this.image = image;
    }

    public void setGotoPage(PushInfo gotoPage) {
        this.gotoPage = gotoPage;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    @Override
    public String toString() {
        return "SplashInfo{" +
                "mImage=" + image +
                ", mGotoPage=" + gotoPage +
                ", mStartTime=" + startTime +
                ", mEndTime=" + endTime +
                ", mDuration=" + duration +
                '}';
    }
}
