/*
 * Models an author (id, name, avatar, owner flag, gender and star flags) and builds it from JSON
 * in two ways: parse walks a streaming parser, and parseNode reads an already parsed JsonNode.
 * Both map gender the same way, and toUserInfo copies the fields into a UserInfo. Identity is the
 * id alone: equals and hashCode use only id, so two instances with the same id but different names
 * count as equal.
 */
package com.brinoto.model;

import java.io.IOException;
import android.text.TextUtils;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.JsonNode;
import com.brinoto.utils.JSONUtil;
import com.brinoto.utils.StringUtils;

public class AuthorInfo {
    private String id;
    private ImageInfo avatar;
    private String name;
    private boolean owner;
    private Gender gender;
    /**
     * star and superstar have no setters; the two parsers write them directly, and they are read
     * through ismStar and ismSuperstar.
     */
    private boolean star;
    private boolean superstar;

    public static AuthorInfo parse(JsonParser jp) throws IOException {
        AuthorInfo authorInfo = null;

        // Returns null for a JSON null or for an object with no fields, because the object is
        // created on the first field name.
        if (jp.getCurrentToken() != JsonToken.VALUE_NULL) {
            while (jp.nextToken() != JsonToken.END_OBJECT) {
                String propertyName = jp.getCurrentName();
                if (propertyName != null) {
                    if (authorInfo == null) {
                        authorInfo = new AuthorInfo();
                    }
                    if ("id".equals(propertyName)) {
                        jp.nextToken();
                        authorInfo.setId(jp.getText());
                    } else if ("avatar".equals(propertyName)) {
                        // The parser is moved onto the avatar value before ImageInfo.parse is
                        // called, so that method starts on the nested object's own start token.
                        jp.nextToken();
                        authorInfo.setAvatar(ImageInfo.parse(jp));
                    } else if ("name".equals(propertyName)) {
                        jp.nextToken();
                        authorInfo.setName(jp.getText());
                    } else if ("owner".equals(propertyName)) {
                        jp.nextToken();
                        authorInfo.setOwner(jp.getBooleanValue());
                    } else if ("star".equals(propertyName)) {
                        jp.nextToken();
                        authorInfo.star = jp.getBooleanValue();
                    } else if ("superstar".equals(propertyName)) {
                        jp.nextToken();
                        authorInfo.superstar = jp.getBooleanValue();
                    } else if ("gender".equals(propertyName)) {
                        // Gender arrives as text: "1" is Male and "2" is Female. Empty text or any
                        // other text, such as "0" or "3", gives None, so once a gender field is
                        // present the gender is never left null.
                        jp.nextToken();
                        String text = jp.getText();
                        if (TextUtils.isEmpty(text)) {
                            authorInfo.setGender(Gender.None);
                        } else if (StringUtils.equalsNullSafe(text, "1")) {
                            authorInfo.setGender(Gender.Male);
                        } else if (StringUtils.equalsNullSafe(text, "2")) {
                            authorInfo.setGender(Gender.Female);
                        } else {
                            authorInfo.setGender(Gender.None);
                        }
                    } else {
                        // skipChildren skips the nested objects or arrays of unknown fields whole,
                        // which keeps their END_OBJECT from stopping the loop.
                        jp.skipChildren();
                    }
                }
            }
        }

        return authorInfo;
    }

    /**
     * Unlike parse, this always returns a new object. The avatar is read from this same node, not
     * from an "avatar" child, so ImageInfo.parseNode sees the author's own fields.
     */
    public static AuthorInfo parseNode(JsonNode node) {
        AuthorInfo authorInfo = new AuthorInfo();
        authorInfo.setAvatar(ImageInfo.parseNode(node));
        authorInfo.setId(JSONUtil.getStringValue(node, "id"));
        authorInfo.setName(JSONUtil.getStringValue(node, "name"));
        authorInfo.setOwner(JSONUtil.getBooleanValue(node, "owner"));
        authorInfo.star = JSONUtil.getBooleanValue(node, "star");
        authorInfo.superstar = JSONUtil.getBooleanValue(node, "superstar");

        // Same mapping as parse, but here every branch sets gender, so a node with no usable
        // gender text still gets None.
        String gender = JSONUtil.getStringValue(node, "gender");
        if (TextUtils.isEmpty(gender)) {
            authorInfo.setGender(Gender.None);
        } else if (StringUtils.equalsNullSafe(gender, "1")) {
            authorInfo.setGender(Gender.Male);
        } else if (StringUtils.equalsNullSafe(gender, "2")) {
            authorInfo.setGender(Gender.Female);
        } else {
            authorInfo.setGender(Gender.None);
        }
        return authorInfo;
    }

    public boolean isOwner() {
        return this.owner;
    }

    public void setOwner(boolean owner) {
        this.owner = owner;
    }

    public String getId() {
        return this.id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public ImageInfo getAvatar() {
        return this.avatar;
    }

    public void setAvatar(ImageInfo avatar) {
        this.avatar = avatar;
    }

    public Gender getGender() {
        return this.gender;
    }

    public void setGender(Gender gender) {
        this.gender = gender;
    }

    @Override
    public boolean equals(Object o) {
        // Two authors with equal ids are equal whatever their other fields. For an argument that
        // is not an AuthorInfo, the result falls back to identity.
        return o instanceof AuthorInfo ? StringUtils.equalsNullSafe(((AuthorInfo) o).getId(), getId()) : super.equals(o);
    }

    @Override
    public int hashCode() {
        // Matches equals by hashing only the id, with 0 for a null id.
        return this.id == null ? 0 : this.id.hashCode();
    }

    @Override
    public String toString() {
        return "AuthorInfo [mId=" + this.id + ", mName=" + this.name + ", mAvatar=" + this.avatar + ", mOwner=" + this.owner
                + ", mGender=" + this.gender + "]";
    }

    /** The author as a UserInfo, for screens that open a user. */
    public UserInfo toUserInfo() {
        UserInfo user = new UserInfo();
        user.setId(id);
        user.setName(name);
        user.setAvatar(avatar);
        user.setGender(gender);
        user.setStar(star);
        user.setSuperstar(superstar);
        return user;
    }

    public boolean ismStar() {
        return star;
    }

    public boolean ismSuperstar() {
        return superstar;
    }
}
