/*
 * Holds the name and id of an undergraduate school. It is built either from a streaming Jackson
 * parser or from a JsonNode tree, and both read the JSON keys "name" and "id". equals and hashCode
 * treat two instances as the same school when they share a non-null schoolId.
 */
package com.brinoto.model;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.JsonNode;
import com.brinoto.utils.JSONUtil;
import com.brinoto.utils.StringUtils;

import java.io.IOException;
import java.io.Serializable;

public class UndergraduateSchoolInfo implements Serializable {
    private String schoolName;
    private String schoolId;

    /**
     * The parser must be on START_OBJECT or VALUE_NULL. JSON null and an empty object both return
     * null, and keys other than name and id are skipped.
     */
    public static UndergraduateSchoolInfo parse(JsonParser jp) throws IOException {
        UndergraduateSchoolInfo info = null;
        if (jp.getCurrentToken() == JsonToken.VALUE_NULL) {
            return info;
        }

        while (jp.nextToken() != JsonToken.END_OBJECT) {
            String fieldName = jp.getCurrentName();
            if (fieldName != null) {
                if (info == null) {
                    info = new UndergraduateSchoolInfo();
                }
                // The JSON key "name" fills schoolName and "id" fills schoolId.
                if ("name".equals(fieldName)) {
                    jp.nextToken();
                    info.schoolName = jp.getText();
                } else if ("id".equals(fieldName)) {
                    jp.nextToken();
                    info.schoolId = jp.getText();
                } else {
                    jp.skipChildren();
                }
            }
        }
        return info;
    }

    /**
     * A non-null node always yields an instance, even without either key. The fields then hold
     * whatever JSONUtil returns for a missing key.
     */
    public static UndergraduateSchoolInfo fromNode(JsonNode node) {
        if (node == null) {
            return null;
        }

        UndergraduateSchoolInfo schoolInfo = new UndergraduateSchoolInfo();
        schoolInfo.setSchoolId(JSONUtil.getStringValue(node, "id"));
        schoolInfo.setSchoolName(JSONUtil.getStringValue(node, "name"));

        return schoolInfo;
    }

    /**
     * @return the schoolId
     */
    public String getSchoolId() {
        return schoolId;
    }

    /**
     * @param schoolId
     *            the schoolId to set
     */
    public void setSchoolId(String schoolId) {
        this.schoolId = schoolId;
    }

    /**
     * @return the schoolName
     */
    public String getSchoolName() {
        return schoolName;
    }

    /**
     * @param schoolName
     *            the schoolName to set
     */
    public void setSchoolName(String schoolName) {
        this.schoolName = schoolName;
    }

    @Override
    public boolean equals(Object o) {
        // Equal when this has a non-null schoolId and o is an UndergraduateSchoolInfo whose
        // schoolId matches it, whatever the school names are.
        if (o != null && o instanceof UndergraduateSchoolInfo && getSchoolId() != null
                && StringUtils.equalsNullSafe((CharSequence) ((UndergraduateSchoolInfo) o).getSchoolId(), (CharSequence) getSchoolId())) {
            return true;
        }
        // Any other case, including this object having no schoolId, falls back to identity.
        return super.equals(o);
    }

    @Override
    public int hashCode() {
        // Matches equals: the same id gives the same hash. Without an id, the identity hash is
        // used, just as equals falls back to identity.
        return schoolId != null ? schoolId.hashCode() : super.hashCode();
    }
}
