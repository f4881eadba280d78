/*
 * Builds a WaterfallInfo from a streaming Jackson parser, reading the user, timestamp and
 * interests fields and skipping the value of any other field. The nested user and each interest
 * element go to UserInfo.parse and InterestInfo.parse, with the parser placed on their first
 * token. After parsing, the object is a plain holder read and changed through its getters and
 * setters.
 */
package com.brinoto.model;

import java.io.IOException;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.util.ArrayList;
import java.util.List;

public class WaterfallInfo {

    private long timestamp;

    private UserInfo user;
    private List<InterestInfo> interestInfos;

    /**
     * The current token must be START_OBJECT or VALUE_NULL. The method returns null for a JSON
     * null, and also for an empty object, because the instance is only created when the first
     * named field appears; the loop ends with the parser on the object's END_OBJECT.
     */
    public static WaterfallInfo parse(JsonParser jp) throws IOException {
        WaterfallInfo instance = null;
        if (jp.getCurrentToken() != JsonToken.VALUE_NULL) {
            while (jp.nextToken() != JsonToken.END_OBJECT) {
                String fieldName = jp.getCurrentName();
                if (fieldName == null) {
                    continue;
                }
                // Lazy creation is what makes an object with no named fields yield null rather
                // than an empty instance.
                if (instance == null) {
                    instance = new WaterfallInfo();
                }

                if ("user".equals(fieldName)) {
                    jp.nextToken();
                    UserInfo user = UserInfo.parse(jp);
                    instance.setUser(user);
                } else if ("timestamp".equals(fieldName)) {
                    jp.nextToken();
                    instance.timestamp = jp.getLongValue();
                } else if ("interests".equals(fieldName)) {
                    jp.nextToken();
                    // The list is created once, so a repeated "interests" key appends to the same
                    // list; when the key is absent the list stays null.
                    if (instance.getInterestInfos() == null) {
                        instance.interestInfos = new ArrayList<InterestInfo>();
                    }
                    // Each pass moves to the next element's first token; results that come back
                    // null are left out of the list.
                    while (jp.nextToken() != JsonToken.END_ARRAY) {
                        InterestInfo data = InterestInfo.parse(jp);
                        if (data != null) {
                            instance.interestInfos.add(data);
                        }
                    }
                } else {
                    // Unknown fields have their value, including any nested object or array,
                    // skipped so the loop stays in step with this object's fields.
                    jp.skipChildren();
                }
            }
        }
        return instance;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public List<InterestInfo> getInterestInfos() {
        return interestInfos;
    }

    public void setInterestInfos(List<InterestInfo> interestInfos) {
        this.interestInfos = interestInfos;
    }

    public UserInfo getUser() {
        return user;
    }

    public void setUser(UserInfo user) {
        this.user = user;
    }

}
