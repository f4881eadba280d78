/*
 * Pairs a phone-book entry, its mobile number and contact name, with a matched user and a status.
 * fromJson fills status, mobile and user from one JSON object; the contact name is never read from
 * JSON and is set only by setContactName. Identity is the mobile number alone, used by both equals
 * and hashCode.
 */
package com.brinoto.model;

import java.io.IOException;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

public class ContactsInfo {
    private String mMobile;
    private String mContactName;
    private UserInfo mUser;
    private int status;

    public void setMobile(String mobile) {
        this.mMobile = mobile;
    }

    public void setContactName(String contactName) {
        this.mContactName = contactName;
    }

    public void setUser(UserInfo user) {
        this.mUser = user;
    }

    public String getMobile() {
        return mMobile;
    }

    public String getContactName() {
        return mContactName;
    }

    public UserInfo getUser() {
        return mUser;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Returns null for a JSON null or an empty object. The parser starts on the object's first
     * token and ends on its END_OBJECT, and other keys are skipped with their content.
     */
    public static ContactsInfo fromJson(JsonParser jParser) throws IOException {
        ContactsInfo contactsInfo = null;
        if (jParser.getCurrentToken() != JsonToken.VALUE_NULL) {
            while (jParser.nextToken() != JsonToken.END_OBJECT) {
                String field = jParser.getCurrentName();
                if (field == null) {
                    continue;
                }

                if (contactsInfo == null) {
                    contactsInfo = new ContactsInfo();
                }

                if ("status".equals(field)) {
                    jParser.nextToken();
                    contactsInfo.setStatus(jParser.getIntValue());
                } else if ("mobile".equals(field)) {
                    jParser.nextToken();
                    contactsInfo.setMobile(jParser.getText());
                } else if ("user".equals(field)) {
                    jParser.nextToken();
                    contactsInfo.setUser(UserInfo.parse(jParser));
                } else {
                    jParser.skipChildren();
                }
            }
        }
        return contactsInfo;
    }

    /**
     * Two entries with the same mobile are equal whatever their name, user or status, so a HashSet
     * keeps only one of them. mMobile must be set before equals or hashCode runs, since both call
     * methods on it.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (!(o instanceof ContactsInfo))
            return false;

        final ContactsInfo that = (ContactsInfo) o;
        if (!(mMobile.equals(that.mMobile)))
            return false;

        return true;
    }

    @Override
    public int hashCode() {
        return mMobile.hashCode();
    }

    /**
     * status is not part of this text.
     */
    @Override
    public String toString() {
        return "ContactsInfo{" +
                "mMobile='" + mMobile + '\'' +
                ", mContactName='" + mContactName + '\'' +
                ", mUser=" + mUser +
                '}';
    }
}
