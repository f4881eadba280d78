/*
 * Holds a club's id and name. It is built either from a streaming JSON parser, which returns null
 * for a JSON null or an empty object, or from a JsonNode, which always returns an object. Equality
 * and hashing use only the id.
 */
package com.brinoto.model;

import java.io.IOException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.JsonNode;
import com.brinoto.utils.JSONUtil;
import com.brinoto.utils.StringUtils;

import java.io.Serializable;

public class CampusClubInfo implements Serializable {
    private String id;
    private String name;

    public static CampusClubInfo parse(JsonParser jp) throws IOException {
        CampusClubInfo campusClubInfo = null;
        if (jp.getCurrentToken() != JsonToken.VALUE_NULL) {
            // Walks the fields until the object's END_OBJECT. Unknown fields go through
            // skipChildren, so a nested object or array is passed over whole.
            while (jp.nextToken() != JsonToken.END_OBJECT) {
                String propertyName = jp.getCurrentName();
                if (propertyName != null) {
                    if (campusClubInfo == null) {
                        campusClubInfo = new CampusClubInfo();
                    }
                    if ("id".equals(propertyName)) {
                        jp.nextToken();
                        campusClubInfo.setId(jp.getText());
                    } else if ("name".equals(propertyName)) {
                        jp.nextToken();
                        campusClubInfo.setName(jp.getText());
                    } else {
                        jp.skipChildren();
                    }
                }
            }
        }
        return campusClubInfo;
    }

    public static CampusClubInfo parseNode(JsonNode node) {
        CampusClubInfo campusClubInfo = new CampusClubInfo();
        campusClubInfo.setName(JSONUtil.getStringValue(node, "name"));
        campusClubInfo.setId(JSONUtil.getStringValue(node, "id"));
        return campusClubInfo;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getId() {
        return this.id;
    }

    public void setId(String id) {
        this.id = id;
    }

    @Override
    public boolean equals(Object o) {
        // True when the other object is a CampusClubInfo with an equal id. In every other case,
        // including null, the result comes from Object.equals, that is, identity.
        return (o == null || !(o instanceof CampusClubInfo) || !StringUtils.equalsNullSafe(((CampusClubInfo) o).getId(),
                getId())) ? super.equals(o) : true;
    }

    @Override
    public int hashCode() {
        // Hashes the id alone, with 0 when it is null, so it agrees with equals.
        String id = getId();
        return id == null ? 0 : id.hashCode();
    }
}
