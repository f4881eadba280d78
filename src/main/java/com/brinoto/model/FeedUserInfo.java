/*
 * Reads one entry, a UserInfo plus a distance, from a streaming JSON parser positioned on the
 * object's start or on null. An empty object or null gives null.
 */
package com.brinoto.model;

import java.io.IOException;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

public class FeedUserInfo {
    private UserInfo user;
    private double distance;

    public static FeedUserInfo parse(JsonParser jp) throws IOException {
        FeedUserInfo result = null;

        if (jp.getCurrentToken() != JsonToken.VALUE_NULL) {
            while (jp.nextToken() != JsonToken.END_OBJECT) {
                String fieldname = jp.getCurrentName();
                if (fieldname != null) {
                    if (result == null)
                        result = new FeedUserInfo();

                    if ("user".equals(fieldname)) {
                        // A JSON null user is caught here and leaves user null, instead of
                        // UserInfo.parse being called on it.
                        if (jp.nextToken() != JsonToken.VALUE_NULL) {
                            result.user = UserInfo.parse(jp);
                        }

                        continue;
                    }

                    if ("distance".equals(fieldname)) {
                        jp.nextToken();
                        // Read as a double, so integer JSON values are accepted too; a missing key
                        // leaves 0.0.
                        result.distance = jp.getDoubleValue();
                        continue;
                    }

                    // Unknown keys are skipped, with nested objects or arrays skipped whole.
                    jp.skipChildren();
                }
            }
        }

        return result;
    }

    public double getDistance() {
        return distance;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public UserInfo getUser() {
        return user;
    }

    public void setUser(UserInfo userInfo) {
        this.user = userInfo;
    }
}
