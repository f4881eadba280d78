/*
 * Holds a matched user's UserInfo, a background ImageInfo and an int category, read from a
 * streaming Jackson JsonParser. parse fills the three fields from the keys "user", "background"
 * and "superInterestCategory", delegating the nested objects to UserInfo.parse and ImageInfo.parse
 * and skipping other keys. Accessors expose the user field under the names getUserInfo and
 * setUserInfo.
 */
package com.brinoto.model;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

public class MatchFriendHeartInfo {

    /**
     * Returns null when the current token is VALUE_NULL or when the object contains no keys;
     * otherwise it returns one instance built on the first key seen.
     */
    public static MatchFriendHeartInfo parse(JsonParser jp) throws IOException {
        MatchFriendHeartInfo matchFriendHeartInfo = null;
        if (jp.getCurrentToken() != JsonToken.VALUE_NULL) {
            while (jp.nextToken() != JsonToken.END_OBJECT) {
                String fieldName = jp.getCurrentName();
                if (fieldName != null) {
                    if (matchFriendHeartInfo == null) {
                        matchFriendHeartInfo = new MatchFriendHeartInfo();
                    }
                    // superInterestCategory keeps its default of 0 when the key is missing, since
                    // the field is a primitive int.
                    if("superInterestCategory".equals(fieldName)){
                        jp.nextToken();
                        matchFriendHeartInfo.superInterestCategory = jp.getIntValue();
                    }else if(fieldName.equals("background")){
                        jp.nextToken();
                        // The nested parsers start on the value token and must end on the last
                        // token of their object, so that the loop's next nextToken lands on the
                        // following key or END_OBJECT.
                        matchFriendHeartInfo.background = ImageInfo.parse(jp);
                    }else if(fieldName.equals("user")){
                        jp.nextToken();
                        matchFriendHeartInfo.user = UserInfo.parse(jp);
                    } else {
                        // An unknown key is skipped in two steps. skipChildren is a no-op on the
                        // name, and on the next pass the value token carries the same name, so a
                        // nested object or array is skipped then.
                        jp.skipChildren();
                    }
                }
            }
        }
        return matchFriendHeartInfo;
    }

    private int superInterestCategory;
    private ImageInfo background;
    private UserInfo user;

    public MatchFriendHeartInfo() {
    }

    public int getSuperInterestCategory() {
        return superInterestCategory;
    }

    public void setSuperInterestCategory(int superInterestCategory) {
        this.superInterestCategory = superInterestCategory;
    }

    /**
     * Reads the field named user; the accessor pair uses the name UserInfo.
     */
    public UserInfo getUserInfo() {
        return user;
    }

    public void setUserInfo(UserInfo user) {
        this.user = user;
    }

    public ImageInfo getBackground() {
        return background;
    }

    public void setBackground(ImageInfo background) {
        this.background = background;
    }

    /**
     * The output includes the background and user values by their own toString and labels the user
     * as userInfo.
     */
    @Override
    public String toString() {
        return "MatchFriendHeartInfo{" +
                "superInterestCategory=" + superInterestCategory +
                ", background=" + background +
                ", userInfo=" + user +
                '}';
    }
}
