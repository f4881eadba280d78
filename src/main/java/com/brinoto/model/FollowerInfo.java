/*
 * Reads an entry holding a UserInfo and a creation time from a streaming JSON parser, and works
 * out whether it carries a badge. parse never sets badge, so it starts null. isBadge fills it on
 * the first call by comparing createTime with the timestamp FollowerPreferences stores for that
 * user's id, and setBadge overrides it.
 */
package com.brinoto.model;

import java.io.IOException;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.brinoto.AppContext;
import com.brinoto.prefs.FollowerPreferences;

public class FollowerInfo {
    private long createTime;
    private UserInfo userInfo;
    /**
     * Boxed so that null can mean "not yet worked out", apart from true and false.
     */
    private Boolean badge;

    public static FollowerInfo parse(JsonParser jp) throws IOException {
        FollowerInfo result = null;
        if (jp.getCurrentToken() != JsonToken.VALUE_NULL) {
            while (jp.nextToken() != JsonToken.END_OBJECT) {
                String fieldname = jp.getCurrentName();
                if (fieldname != null) {
                    if (result == null)
                        result = new FollowerInfo();

                    if ("user".equals(fieldname)) {
                        // A JSON null user is skipped, so userInfo stays null, and isBadge then
                        // keeps returning false.
                        if (jp.nextToken() != JsonToken.VALUE_NULL) {
                            UserInfo info = UserInfo.parse(jp);
                            result.userInfo = info;
                        }
                        continue;
                    }
                    if ("createTime".equals(fieldname)) {
                        jp.nextToken();
                        // Compared directly with the stored timestamp in isBadge, so both values
                        // must use the same unit.
                        result.createTime = jp.getLongValue();
                        continue;
                    }
                    jp.skipChildren();
                }
            }
        }
        return result;
    }


    /**
     * True when createTime is later than the timestamp FollowerPreferences holds for the user's
     * id. Worked out on the first call and cached, so later changes to createTime or that
     * timestamp have no effect until setBadge. False without userInfo or an earlier setBadge.
     */
    public boolean isBadge() {
        if (badge == null && userInfo != null)
            badge = createTime > FollowerPreferences.getInstance(AppContext.getContext())
                    .getTimestamp(userInfo.getId());

        return badge != null && badge;
    }

    public void setBadge(boolean badge) {
        this.badge = badge;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }
}
