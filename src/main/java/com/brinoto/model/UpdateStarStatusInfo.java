/*
 * Holds the result of a star status update: a name, an avatar image, an audit result, and states
 * for the name and the avatar. parse fills it from a streaming Jackson parser, handing the avatar
 * object to ImageInfo.parse and reading the other fields directly.
 */
package com.brinoto.model;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

public class UpdateStarStatusInfo {
    private String name;
    private ImageInfo image;
    private int auditResult;
    private int nameState;
    private int avatarState;

    public int getNameState() {
        return nameState;
    }
    public int getAvatarState() {
        return avatarState;
    }
    public void setNameState(int nameState) {
        this.nameState = nameState;
    }
    public void setAvatarState(int avatarState) {
        this.avatarState = avatarState;
    }

    public ImageInfo getImage() {
        return image;
    }

    public String getName() {
        return name;
    }


    public int getAuditResult() {
        return auditResult;
    }

    public void setImage(ImageInfo image) {
        this.image = image;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setAuditResult(int auditResult) {
        this.auditResult = auditResult;
    }

    /**
     * The parser must be on START_OBJECT or VALUE_NULL. JSON null and an empty object both return
     * null, because the instance is created only at the first field name.
     */
    public static UpdateStarStatusInfo parse(JsonParser jp) throws JsonParseException, IOException {
        UpdateStarStatusInfo info = null;
        if (jp.getCurrentToken() == JsonToken.VALUE_NULL) {
            return info;
        }

        while (jp.nextToken() != JsonToken.END_OBJECT) {
            String fieldName = jp.getCurrentName();
            if (fieldName != null) {
                if (info == null) {
                    info = new UpdateStarStatusInfo();
                }

                if ("name".equals(fieldName)) {
                    jp.nextToken();
                    info.name = jp.getText();
                } else if ("avatar".equals(fieldName)) {
                    jp.nextToken();
                    info.image = ImageInfo.parse(jp);
                }else if ("auditResult".equals(fieldName)) {
                    // auditResult, nameState and avatarState are read as ints and keep 0 when
                    // their keys are absent.
                    jp.nextToken();
                    info.auditResult = jp.getIntValue();
                }else if ("nameState".equals(fieldName)) {
                    jp.nextToken();
                    info.nameState = jp.getIntValue();
                }else if ("avatarState".equals(fieldName)) {
                    jp.nextToken();
                    info.avatarState = jp.getIntValue();
                } else {
                    // Unknown keys are skipped over two passes of the loop: first at the name,
                    // then at the value, where a nested object or array is skipped whole.
                    jp.skipChildren();
                }
            }
        }
        return info;
    }
}
