/*
 * Reads a record pairing a time with a UserInfo from a streaming JSON parser positioned on the
 * object's start or on null. Null or an empty object gives null, and fields not present keep their
 * defaults: time 0 and user null.
 */
package com.brinoto.model;

import java.io.IOException;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

public class FootprintInfo {
    private long time;
    private UserInfo user;

    public static FootprintInfo parse(JsonParser jp) throws IOException {
        FootprintInfo result = null;
        if (jp.getCurrentToken() != JsonToken.VALUE_NULL) {
            while (jp.nextToken() != JsonToken.END_OBJECT) {
                String fieldname = jp.getCurrentName();
                if (fieldname != null) {
                    if (result == null)
                        result = new FootprintInfo();

                    if ("time".equals(fieldname)) {
                        jp.nextToken();
                        result.time = jp.getLongValue();
                        continue;
                    }
                    if ("user".equals(fieldname)) {
                        // Unlike FeedUserInfo and FollowerInfo, the value goes to UserInfo.parse
                        // without a check for JSON null here, so that case is handled by
                        // UserInfo.parse.
                        jp.nextToken();
                        result.user = UserInfo.parse(jp);
                        continue;
                    }
                    jp.skipChildren();
                }
            }
        }
        return result;
    }


    public UserInfo getUser() {
        return user;
    }

    public void setUser(UserInfo user) {
        this.user = user;
    }


    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
