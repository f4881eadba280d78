/*
 * Holds a befriended user and a long time value, and builds itself from a streaming Jackson
 * JsonParser. parse reads the object field by field, maps user through UserInfo.parse and
 * beFriendTime as a long, and skips anything else. Accessors are plain gets and sets, and the
 * class is Serializable.
 */
package com.brinoto.model;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;
import java.io.Serializable;

public class BeFriendInfo implements Serializable {

    /**
     * Expects the parser to sit on the object's first token. It returns null when that token is
     * VALUE_NULL, and also for an empty object, because the instance is only created once a named
     * token is seen.
     */
    public static BeFriendInfo parse(JsonParser p) throws IOException {
        BeFriendInfo beFriendInfo = null;
        if (p.getCurrentToken() != JsonToken.VALUE_NULL) {
            while (p.nextToken() != JsonToken.END_OBJECT) {
                String fieldName = p.getCurrentName();
                if (fieldName != null) {
                    if (beFriendInfo == null) {
                        beFriendInfo = new BeFriendInfo();
                    }

                    if ("user".equals(fieldName)) {
                        p.nextToken();
                        beFriendInfo.user = UserInfo.parse(p);
                    } else if ("beFriendTime".equals(fieldName)) {
                        p.nextToken();
                        // beFriendTime stays 0 when the key is absent, since the field is a
                        // primitive long.
                        beFriendInfo.beFriendTime = p.getLongValue();
                    } else {
                        // Unknown keys are skipped twice over. On the FIELD_NAME token
                        // skipChildren does nothing, and on the next pass the value token still
                        // reports the field name, so skipChildren then skips a nested object or
                        // array. For example, "x":[1,2] is passed over whole.
                        p.skipChildren();
                    }
                }
            }
        }
        return beFriendInfo;
    }

    private UserInfo user;
    private long beFriendTime;

    public UserInfo getUser() {
        return user;
    }

    public void setUser(UserInfo user) {
        this.user = user;
    }

    public long getBeFriendTime() {
        return beFriendTime;
    }

    public void setBeFriendTime(long beFriendTime) {
        this.beFriendTime = beFriendTime;
    }
}
