/*
 * Reads a card with an index, id, content, title, summary, button text and target page from a
 * streaming JsonParser, and holds these in plain fields. parse walks the object's fields until
 * END_OBJECT, reads scalar values directly and passes gotoPage to PushInfo.parse. The instance is
 * built only on the first field name, so both a JSON null and {} yield null. toString prints every
 * field for logging.
 */
package com.brinoto.model;

import java.io.IOException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

/**
 * 翻页卡片
 */
public class PageCardInfo {
    /**
     * Stays 0 when the JSON has no index field, which cannot be told apart from an explicit 0.
     */
    private int mIndex;
    private String mId;
    private String mContent;
    private String mTitle;
    private String mSummary;
    private String mButtonText;
    private PushInfo mGotoPage;

    /**
     * The parser must sit on the card's START_OBJECT or on VALUE_NULL. On return it rests on the
     * card's END_OBJECT, so a caller looping over an array can call nextToken next.
     */
    public static PageCardInfo parse(final JsonParser jp) throws IOException {
        PageCardInfo info = null;

        if (jp.getCurrentToken() != JsonToken.VALUE_NULL) {
            while (jp.nextToken() != JsonToken.END_OBJECT) {
                final String fieldName = jp.getCurrentName();

                if (fieldName != null) {
                    if (info == null) {
                        info = new PageCardInfo();
                    }

                    if ("index".equals(fieldName)) {
                        jp.nextToken();
                        // getIntValue needs a numeric token. A quoted number such as "3", or a
                        // value outside the int range, makes Jackson throw, which aborts the whole
                        // parse.
                        info.setIndex(jp.getIntValue());
                    } else if ("id".equals(fieldName)) {
                        jp.nextToken();
                        // getText returns the raw text of whatever scalar follows, so a number in
                        // id arrives as its digits.
                        info.setId(jp.getText());
                    } else if ("content".equals(fieldName)) {
                        jp.nextToken();
                        info.setContent(jp.getText());
                    } else if ("title".equals(fieldName)) {
                        jp.nextToken();
                        info.setTitle(jp.getText());
                    } else if ("summary".equals(fieldName)) {
                        jp.nextToken();
                        info.setSummary(jp.getText());
                    } else if ("buttonText".equals(fieldName)) {
                        jp.nextToken();
                        info.setButtonText(jp.getText());
                    } else if ("gotoPage".equals(fieldName)) {
                        jp.nextToken();
                        info.setGotoPage(PushInfo.parse(jp));
                    } else {
                        // skipChildren is a no-op on the field name. The next turn lands on the
                        // value, hits this branch again under the same name, and skips a nested
                        // object or array whole.
                        jp.skipChildren();
                    }
                }
            }
        }
        return info;
    }

    public void setIndex(int index) {
        mIndex = index;
    }

    public void setId(String id) {
        mId = id;
    }

    public void setContent(String content) {
        mContent = content;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public void setSummary(String summary) {
        mSummary = summary;
    }

    public void setButtonText(String buttonText) {
        mButtonText = buttonText;
    }

    public void setGotoPage(PushInfo gotoPage) {
        mGotoPage = gotoPage;
    }

    public int getIndex() {
        return mIndex;
    }

    public String getId() {
        return mId;
    }

    public String getContent() {
        return mContent;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getSummary() {
        return mSummary;
    }

    public String getButtonText() {
        return mButtonText;
    }

    public PushInfo getGotoPage() {
        return mGotoPage;
    }

    @Override
    public String toString() {
        // mGotoPage prints through PushInfo's own toString, or as null when absent.
        return "PageCardInfo{" +
                "mIndex=" + mIndex +
                ", mId='" + mId + '\'' +
                ", mContent='" + mContent + '\'' +
                ", mTitle='" + mTitle + '\'' +
                ", mSummary='" + mSummary + '\'' +
                ", mButtonText='" + mButtonText + '\'' +
                ", mGotoPage=" + mGotoPage +
                '}';
    }
}
