/*
 * Holds the signed-in user's profile and counters, and moves it between JSON and objects in three
 * ways. fromParser reads the server response while streaming, key by key, and hands user to
 * UserInfo.parse and sina to SinaInfo.parse. fromJson and toJson use the shared mapper from
 * UserInfo.getMapper with bean binding, so the keys toJson writes come from the getter names and
 * match the keys fromParser reads. fromJson and toJson both turn any failure into a printed stack
 * trace and a null result, so callers get null rather than an exception.
 */
package com.brinoto.model;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.DeserializationFeature;

import java.io.IOException;

/**
 * The current user's own profile of "user/info/profile": the user, unread counters, counts,
 * mobile, posting permission (a Permission value), bound Sina account and feature flags. Stored
 * in Preferences as JSON.
 */
public class UserConfigInfo {
    private UserInfo user;
    /**
     * Each int and boolean field stays 0 or false when its key is missing, since neither reader
     * touches a field whose key is absent.
     */
    private int newFootprint;
    private int newMessage;
    private int newRequest;
    private int newRecommend;
    private int footprintCount;
    private int friendCount;
    private int interestCount;
    /**
     * The key is spelled favarCount in JSON as well; getFavarCount keeps that spelling, so
     * renaming it would change the key toJson writes and fromJson expects.
     */
    private int favarCount;
    private String mobile;
    /**
     * Stored as a raw int; nothing here checks it against the Permission values.
     */
    private int permission;
    private SinaInfo sina;
    private String uniqueId;
    /**
     * Boolean getters start with is, so bean binding names these keys emptyIdentification,
     * showSchoolFilter and superstarOpen, the same keys fromParser reads.
     */
    private boolean emptyIdentification;
    private boolean showSchoolFilter;
    private boolean superstarOpen;

    /**
     * Expects the parser on the value token; leaves it on the object's closing brace. JSON null
     * and an empty object give null. Unknown keys are skipped with their values.
     */
    public static UserConfigInfo fromParser(JsonParser parser) throws IOException {
        // Stays null until a named token is seen, so JSON null returns null without moving the
        // parser, and {} returns null with the parser on its closing brace.
        UserConfigInfo info = null;
        if (parser.getCurrentToken() != JsonToken.VALUE_NULL) {
            while (parser.nextToken() != JsonToken.END_OBJECT) {
                String currentName = parser.getCurrentName();
                if (currentName == null) {
                    continue;
                }
                if (info == null) {
                    info = new UserConfigInfo();
                }
                // Steps from the key onto its value; nested user and sina objects are then handed
                // over on their opening brace.
                parser.nextToken();
                if ("user".equals(currentName)) {
                    info.user = UserInfo.parse(parser);
                } else if ("newFootprint".equals(currentName)) {
                    info.newFootprint = parser.getValueAsInt();
                } else if ("newMessage".equals(currentName)) {
                    info.newMessage = parser.getValueAsInt();
                } else if ("newRequest".equals(currentName)) {
                    info.newRequest = parser.getValueAsInt();
                } else if ("newRecommend".equals(currentName)) {
                    info.newRecommend = parser.getValueAsInt();
                } else if ("footprintCount".equals(currentName)) {
                    info.footprintCount = parser.getValueAsInt();
                } else if ("friendCount".equals(currentName)) {
                    info.friendCount = parser.getValueAsInt();
                } else if ("interestCount".equals(currentName)) {
                    info.interestCount = parser.getValueAsInt();
                } else if ("favarCount".equals(currentName)) {
                    info.favarCount = parser.getValueAsInt();
                } else if ("mobile".equals(currentName)) {
                    info.mobile = parser.getValueAsString();
                } else if ("permission".equals(currentName)) {
                    info.permission = parser.getValueAsInt();
                } else if ("sina".equals(currentName)) {
                    // A JSON null for sina gives a null SinaInfo, because SinaInfo.parse checks
                    // for VALUE_NULL first.
                    info.sina = SinaInfo.parse(parser);
                } else if ("uniqueId".equals(currentName)) {
                    info.uniqueId = parser.getValueAsString();
                } else if ("emptyIdentification".equals(currentName)) {
                    // getValueAsBoolean returns false when the value cannot be taken as a boolean.
                    info.emptyIdentification = parser.getValueAsBoolean();
                } else if ("showSchoolFilter".equals(currentName)) {
                    info.showSchoolFilter = parser.getValueAsBoolean();
                } else if ("superstarOpen".equals(currentName)) {
                    info.superstarOpen = parser.getValueAsBoolean();
                } else {
                    // Skips any other key with its whole value, so extra server fields do not stop
                    // the read.
                    parser.skipChildren();
                }
            }
        }
        return info;
    }

    /**
     * Null when the text cannot be read.
     */
    public static UserConfigInfo fromJson(String json) {
        try {
            // without returns a new reader, so ignoring unknown keys applies to this call only and
            // the shared mapper keeps its own settings.
            return UserInfo.getMapper().readerFor(UserConfigInfo.class)
                    .without(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES).readValue(json);
        } catch (Exception e) {
            // Any failure, such as malformed text, is printed and falls through to return null.
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Null when writing fails.
     */
    public static String toJson(UserConfigInfo info) {
        try {
            // Writes the properties found through the getters; how null user, sina or strings come
            // out depends on the shared mapper's settings.
            return UserInfo.getMapper().writeValueAsString(info);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public UserInfo getUser() {
        return user;
    }

    public void setUser(UserInfo user) {
        this.user = user;
    }

    public int getNewFootprint() {
        return newFootprint;
    }

    public void setNewFootprint(int newFootprint) {
        this.newFootprint = newFootprint;
    }

    public int getNewMessage() {
        return newMessage;
    }

    public void setNewMessage(int newMessage) {
        this.newMessage = newMessage;
    }

    public int getNewRequest() {
        return newRequest;
    }

    public void setNewRequest(int newRequest) {
        this.newRequest = newRequest;
    }

    public int getNewRecommend() {
        return newRecommend;
    }

    public void setNewRecommend(int newRecommend) {
        this.newRecommend = newRecommend;
    }

    public int getFootprintCount() {
        return footprintCount;
    }

    public void setFootprintCount(int footprintCount) {
        this.footprintCount = footprintCount;
    }

    public int getFriendCount() {
        return friendCount;
    }

    public void setFriendCount(int friendCount) {
        this.friendCount = friendCount;
    }

    public int getInterestCount() {
        return interestCount;
    }

    public void setInterestCount(int interestCount) {
        this.interestCount = interestCount;
    }

    public int getFavarCount() {
        return favarCount;
    }

    public void setFavarCount(int favarCount) {
        this.favarCount = favarCount;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public int getPermission() {
        return permission;
    }

    public void setPermission(int permission) {
        this.permission = permission;
    }

    public SinaInfo getSina() {
        return sina;
    }

    public void setSina(SinaInfo sina) {
        this.sina = sina;
    }

    public String getUniqueId() {
        return uniqueId;
    }

    public void setUniqueId(String uniqueId) {
        this.uniqueId = uniqueId;
    }

    public boolean isEmptyIdentification() {
        return emptyIdentification;
    }

    public void setEmptyIdentification(boolean emptyIdentification) {
        this.emptyIdentification = emptyIdentification;
    }

    public boolean isShowSchoolFilter() {
        return showSchoolFilter;
    }

    public void setShowSchoolFilter(boolean showSchoolFilter) {
        this.showSchoolFilter = showSchoolFilter;
    }

    public boolean isSuperstarOpen() {
        return superstarOpen;
    }

    public void setSuperstarOpen(boolean superstarOpen) {
        this.superstarOpen = superstarOpen;
    }
}
