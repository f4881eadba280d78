/*
 * Holds one school as the server sends it and reads it from JSON in two ways: parse pulls fields
 * from a streaming JsonParser, and fromNode reads them from an already built tree. Both fill the
 * same fields from the same keys and hand image to ImageInfo. category is never read from JSON, so
 * it stays 0 until setCategory is called. equals and hashCode both key on id, so lists and hash
 * sets treat two objects with the same id as one school.
 */
package com.brinoto.model;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.JsonNode;

import java.io.IOException;
import java.io.Serializable;

/**
 * A school, academy or senior school: id, name, type, isSelect, userCount, image, tag and the
 * student-number pattern. category is set locally (0 recommended, 1 nearby).
 */
public class SchoolInfo implements Serializable {
    private String id;
    private String name;
    private int type;
    /**
     * Filled from the JSON key "isSelect"; the accessors are isSelect and setSelect.
     */
    private boolean select;
    private int userCount;
    private ImageInfo image;
    private String tag;
    private String studentNumberRegex;
    private int category;

    /**
     * Expects the parser on the value token; leaves it on the object's closing brace. JSON null
     * and an empty object give null. Unknown keys are skipped with their values.
     */
    public static SchoolInfo parse(JsonParser parser) throws IOException {
        SchoolInfo info = null;
        if (parser.getCurrentToken() != JsonToken.VALUE_NULL) {
            while (parser.nextToken() != JsonToken.END_OBJECT) {
                String currentName = parser.getCurrentName();
                if (currentName == null) {
                    continue;
                }
                // Created lazily on the first named token, which is how an empty object leaves
                // info null.
                if (info == null) {
                    info = new SchoolInfo();
                }
                // Steps from the key to its value, so each branch below reads the value token; for
                // a nested object the parser then sits on its opening brace.
                parser.nextToken();
                if ("id".equals(currentName)) {
                    info.id = parser.getValueAsString();
                } else if ("name".equals(currentName)) {
                    info.name = parser.getValueAsString();
                } else if ("type".equals(currentName)) {
                    info.type = parser.getValueAsInt();
                } else if ("isSelect".equals(currentName)) {
                    info.select = parser.getValueAsBoolean();
                } else if ("userCount".equals(currentName)) {
                    info.userCount = parser.getValueAsInt();
                } else if ("image".equals(currentName)) {
                    info.image = ImageInfo.parse(parser);
                } else if ("tag".equals(currentName)) {
                    info.tag = parser.getValueAsString();
                } else if ("studentNumberRegex".equals(currentName)) {
                    info.studentNumberRegex = parser.getValueAsString();
                } else {
                    // Skips a nested object or array to its closing token and does nothing for a
                    // scalar, so the next turn of the loop lands on the following key.
                    parser.skipChildren();
                }
            }
        }
        return info;
    }

    /**
     * Tree counterpart of parse; a null or JSON-null node gives null.
     */
    public static SchoolInfo fromNode(JsonNode node) {
        if (node == null || node.isNull()) {
            return null;
        }
        // Unlike parse, an empty object here still gives an instance, with every field at its
        // default (null, 0 or false).
        SchoolInfo info = new SchoolInfo();
        JsonNode n;
        // Missing keys and JSON nulls leave the default; asText and asInt convert other node
        // kinds, so a numeric id becomes its text, e.g. 123 gives "123".
        if ((n = node.get("id")) != null && !n.isNull()) info.id = n.asText();
        if ((n = node.get("name")) != null && !n.isNull()) info.name = n.asText();
        if ((n = node.get("type")) != null && !n.isNull()) info.type = n.asInt();
        if ((n = node.get("isSelect")) != null && !n.isNull()) info.select = n.asBoolean();
        if ((n = node.get("userCount")) != null && !n.isNull()) info.userCount = n.asInt();
        if ((n = node.get("image")) != null && !n.isNull()) info.image = ImageInfo.parseNode(n);
        if ((n = node.get("tag")) != null && !n.isNull()) info.tag = n.asText();
        if ((n = node.get("studentNumberRegex")) != null && !n.isNull()) info.studentNumberRegex = n.asText();
        return info;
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

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public int getUserCount() {
        return userCount;
    }

    public void setUserCount(int userCount) {
        this.userCount = userCount;
    }

    public ImageInfo getImage() {
        return image;
    }

    public void setImage(ImageInfo image) {
        this.image = image;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getStudentNumberRegex() {
        return studentNumberRegex;
    }

    public void setStudentNumberRegex(String studentNumberRegex) {
        this.studentNumberRegex = studentNumberRegex;
    }

    public int getCategory() {
        return category;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    /**
     * With a null id on this side, only the same object is equal, and a SchoolInfo with an id
     * never equals one whose id is null.
     */
    @Override
    public boolean equals(Object o) {
        // The same school when the ids match: the school tabs look schools up with contains / indexOf.
        return o instanceof SchoolInfo && id != null ? id.equals(((SchoolInfo) o).id) : super.equals(o);
    }

    @Override
    public int hashCode() {
        // Kept in step with equals: equal ids give equal hashes, and a null id falls back to
        // identity.
        return id == null ? super.hashCode() : id.hashCode();
    }
}
