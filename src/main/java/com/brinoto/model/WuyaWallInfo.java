/*
 * Describes a wall entry with a name, holder, start and end times, address, school, image,
 * applicant details and a chat group session id, filled from JSON by a streaming Jackson parse.
 * The onlyBar and joined flags are never read from JSON; they come only from the two-argument
 * constructor or the setters. Entries sort by start time, ascending, through the raw Comparable,
 * which delegates to compareStart.
 */
package com.brinoto.model;

import java.io.IOException;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.Serializable;

/**
 * Comparable is raw, so compareTo accepts any Object, and comparing with anything other than a
 * WuyaWallInfo throws ClassCastException from the cast.
 */
public class WuyaWallInfo implements Serializable, Comparable {

    private String desc;

    private String name;

    private String id;

    /**
     * Set only by the constructor or setOnlyBar; parse leaves it false.
     */
    private boolean onlyBar;

    /**
     * Never filled by parse, so it stays false until setJoined is called.
     */
    private boolean joined;

    private String holder;

    /**
     * Together with end, this defaults to 0 when the JSON has no such field, so such entries sort
     * ahead of any with a positive start.
     */
    private long start;

    private long end;

    private String address;

    private SchoolInfo school;

    private ImageInfo image;

    private String applyName;

    private String applyPhone;

    private UserInfo applyUser;

    private String chatGroupSessionId;

    /**
     * 活动开始时间升序
     */
    @Override
    public int compareTo(Object another) {
        return compareStart((WuyaWallInfo) another);
    }

    public WuyaWallInfo() {
    }

    /**
     * Builds an entry that carries only a name and the onlyBar flag; every other field keeps its
     * default.
     */
    public WuyaWallInfo(boolean onlyBar, String name) {
        this.onlyBar = onlyBar;
        this.name = name;
    }

    /**
     * Follows the same pattern as the other model parsers: the parser must sit on START_OBJECT or
     * VALUE_NULL, the result is null for a JSON null or an empty object, and the parser ends on
     * this object's END_OBJECT.
     */
    public static WuyaWallInfo parse(JsonParser jp) throws IOException {
        WuyaWallInfo instance = null;
        if (jp.getCurrentToken() != JsonToken.VALUE_NULL) {
            while (jp.nextToken() != JsonToken.END_OBJECT) {
                String fieldName = jp.getCurrentName();
                if (fieldName == null) {
                    continue;
                }
                if (instance == null) {
                    instance = new WuyaWallInfo();
                }

                if ("id".equals(fieldName)) {
                    jp.nextToken();
                    // Each string field is taken as the text of the value token that follows its
                    // field name.
                    instance.id = jp.getText();
                } else if ("chatGroupSessionId".equals(fieldName)) {
                    jp.nextToken();
                    instance.chatGroupSessionId = jp.getText();
                } else if ("name".equals(fieldName)) {
                    jp.nextToken();
                    instance.name = jp.getText();
                } else if ("holder".equals(fieldName)) {
                    jp.nextToken();
                    instance.holder = jp.getText();
                } else if ("start".equals(fieldName)) {
                    jp.nextToken();
                    instance.start = jp.getLongValue();
                } else if ("end".equals(fieldName)) {
                    jp.nextToken();
                    instance.end = jp.getLongValue();
                } else if ("desc".equals(fieldName)){
                    jp.nextToken();
                    instance.desc = jp.getText();
                }else if ("address".equals(fieldName)) {
                    jp.nextToken();
                    instance.address = jp.getText();
                } else if ("school".equals(fieldName)) {
                    jp.nextToken();
                    // The nested parsers receive the parser already on the value's first token, so
                    // they consume the whole nested object before the loop moves on.
                    instance.school = SchoolInfo.parse(jp);
                } else if ("image".equals(fieldName)) {
                    jp.nextToken();
                    instance.image = ImageInfo.parse(jp);
                } else if ("applyName".equals(fieldName)) {
                    jp.nextToken();
                    instance.applyName = jp.getText();
                } else if ("applyPhone".equals(fieldName)) {
                    jp.nextToken();
                    instance.applyPhone = jp.getText();
                } else if ("applyUser".equals(fieldName)){
                    jp.nextToken();
                    instance.applyUser = UserInfo.parse(jp);
                } else {
                    // Unrecognised fields are skipped with their children so that nested values do
                    // not break the field loop.
                    jp.skipChildren();
                }
            }
        }
        return instance;
    }

    public String getChatGroupSessionId() {
        return this.chatGroupSessionId;
    }

    public void setChatGroupSessionId(String chatGroupSessionId) {
        this.chatGroupSessionId = chatGroupSessionId;
    }

    public boolean isJoined() {
        return joined;
    }

    public void setJoined(boolean joined) {
        this.joined = joined;
    }

    public boolean isOnlyBar() {
        return onlyBar;
    }

    public void setOnlyBar(boolean onlyBar) {
        this.onlyBar = onlyBar;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getHolder() {
        return holder;
    }

    public void setHolder(String holder) {
        this.holder = holder;
    }

    public long getStart() {
        return start;
    }

    public void setStart(long start) {
        this.start = start;
    }

    public long getEnd() {
        return end;
    }

    public void setEnd(long end) {
        this.end = end;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public SchoolInfo getSchool() {
        return school;
    }

    public void setSchool(SchoolInfo school) {
        this.school = school;
    }

    public ImageInfo getImage() {
        return image;
    }

    public void setImage(ImageInfo image) {
        this.image = image;
    }

    public String getApplyName() {
        return applyName;
    }

    public void setApplyName(String applyName) {
        this.applyName = applyName;
    }

    public String getApplyPhone() {
        return applyPhone;
    }

    public void setApplyPhone(String applyPhone) {
        this.applyPhone = applyPhone;
    }

    public UserInfo getApplyUser() {
        return applyUser;
    }

    public void setApplyUser(UserInfo applyUser) {
        this.applyUser = applyUser;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    /**
     * 升序
     */
    public int compareStart(WuyaWallInfo an) {
        // The method compares with explicit branches instead of subtracting, so the long
        // difference is never cast to int and cannot overflow. For example, a start of 100 against
        // 200 gives -1, 200 against 100 gives 1, and equal starts give 0.
        return this.getStart() > an.getStart() ? 1 : (this.getStart() == an.getStart() ? 0 : -1);
    }
}
