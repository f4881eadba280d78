/*
 * Chat push event read from a streaming Jackson parser by fromJsonParser, which fills the type,
 * content, message id, session, two counts and replace flag. The class also declares public
 * integer CHAT_TYPE codes and string KEY names as shared constants. Getters and setters give plain
 * access to every parsed field.
 */
package com.brinoto.jiemopush.mode;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.brinoto.model.PrivateMsgInfo;

import java.io.IOException;

public class PushChatMsgInfo {
    public static final String KEY_TYPE = "key_type";
    public static final int CHAT_TYPE_MSG = 1;
    public static final int CHAT_TYPE_MSG_READED = 2;
    public static final int CHAT_TYPE_MSG_INSERT = 3;
    public static final int CHAT_TYPE_MSG_DELETE = 4;
    public static final int CHAT_TYPE_MSG_CUSTOM_SESSION = 5;
    public static final int CHAT_TYPE_MSG_BEGIN_READ = 6;
    public static final int CHAT_TYPE_MSG_DELETE_POST = 7;
    public static final int CHAT_TYPE_MSG_BEEN_READ = 8;

    public static final String KEY_REPLACE = "replace";
    public static final String KEY_NEEDACK = "needACK";
    public static final String KEY_CUSTOM = "custom";
    public static final String KEY_LATESTTIME = "latestTime";
    public static final String KEY_CHATMSGIDS = "key_chatMsgIds";
    public static final String KEY_FROM_ME = "from_me";
    private String mSessionId;
    private int mMsgType;
    private String mMsgId;

    private int mOutsideCount;
    private int mInsideCount;

    private PrivateMsgInfo mPrivateMsgInfo;
    private boolean mReplace;

    public int getmInsideCount() {
        return mInsideCount;
    }

    public void setmInsideCount(int mInsideCount) {
        this.mInsideCount = mInsideCount;
    }

    public int getmOutsideCount() {
        return mOutsideCount;
    }

    public void setmOutsideCount(int mOutsideCount) {
        this.mOutsideCount = mOutsideCount;
    }

    public int getMsgType() {
        return mMsgType;
    }

    public String getMsgId() {
        return mMsgId;
    }


    public PrivateMsgInfo getPrivateMsgInfo() {
        return mPrivateMsgInfo;
    }

    public String getSessionId() {
        return mSessionId;
    }

    public void setMsgType(int mMsgType) {
        this.mMsgType = mMsgType;
    }

    public void setMsgId(String mMsgId) {
        this.mMsgId = mMsgId;
    }


    public void setPrivateMsgInfo(PrivateMsgInfo mPrivateMsgInfo) {
        this.mPrivateMsgInfo = mPrivateMsgInfo;
    }

    public boolean isReplace() {
        return mReplace;
    }

    public void setReplace(boolean mReplace) {
        this.mReplace = mReplace;
    }

    public void setSessionId(String mSessionId) {
        this.mSessionId = mSessionId;
    }

    /**
     * The parser must sit just before the value: the first nextToken reads START_OBJECT or
     * VALUE_NULL. Returns null for a JSON null or an object with no fields; on IOException the
     * stack trace is printed and whatever was filled so far is returned. Example:
     * {"type":3,"msgId":"a"} yields type 3, msgId "a", counts 0, replace false, session and
     * content null.
     */
    public static PushChatMsgInfo fromJsonParser(JsonParser parser) {
        PushChatMsgInfo pushChatMsgInfo = null;
        try {
            if (parser.nextToken() != JsonToken.VALUE_NULL) {
                // Each pass reads a FIELD_NAME token, then the branch advances to its value, so
                // the next pass lands on the following name or on END_OBJECT.
                while (parser.nextToken() != JsonToken.END_OBJECT) {
                    final String fieldName = parser.getCurrentName();
                    if (fieldName != null) {
                        // Created lazily on the first field, which is why an empty object {} gives
                        // null rather than an empty instance.
                        if (pushChatMsgInfo == null)
                            pushChatMsgInfo = new PushChatMsgInfo();
                        if ("type".equals(fieldName)) {
                            parser.nextToken();
                            // A non-numeric value makes getIntValue throw a Jackson parse
                            // exception, an IOException, so parsing stops in the catch below.
                            pushChatMsgInfo.mMsgType = parser.getIntValue();
                        } else if ("content".equals(fieldName)) {
                            parser.nextToken();
                            // The parser is handed over on the first token of the content value;
                            // the loop relies on parse leaving it on that value's last token.
                            pushChatMsgInfo.mPrivateMsgInfo = PrivateMsgInfo.parse(parser);
                        } else if ("msgId".equals(fieldName)) {
                            parser.nextToken();
                            // getText returns the token's text for any scalar, so a numeric id
                            // such as 42 is stored as "42".
                            pushChatMsgInfo.mMsgId = parser.getText();
                        } else if ("session".equals(fieldName)) {
                            parser.nextToken();
                            pushChatMsgInfo.mSessionId = parser.getText();
                        } else if ("outsideCount".equals(fieldName)) {
                            parser.nextToken();
                            pushChatMsgInfo.mOutsideCount = parser.getIntValue();
                        } else if ("insideCount".equals(fieldName)) {
                            parser.nextToken();
                            pushChatMsgInfo.mInsideCount = parser.getIntValue();
                        } else if ("replace".equals(fieldName)) {
                            parser.nextToken();
                            pushChatMsgInfo.mReplace = parser.getBooleanValue();
                        } else {
                            parser.skipChildren();
                        }
                    }
                }
            }

        } catch (IOException e) {
            e.printStackTrace();
        }

        return pushChatMsgInfo;
    }
}
