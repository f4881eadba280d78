/*
 * Holds one city record (id, name, parent id and parent name) and builds it either by streaming
 * tokens from a Jackson parser or from an already parsed JSON tree node. Province.fromJsonParser
 * calls the streaming form once per element of a province's subAreas array. toString returns the
 * name, so a list of cities displays by name.
 */
package com.brinoto.utils.country;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.JsonNode;
import com.brinoto.utils.JSONUtil;

import java.io.IOException;
import java.io.Serializable;

public class City implements Serializable {
	private String id;
	private String name;
	private String parentId;
	private String parentName;

	/**
	 * Expects the parser to be on the token that opens the city, and reads forward until the
	 * matching END_OBJECT. If the current token is VALUE_NULL, it returns null without moving the
	 * parser. Any other field is passed over: the loop reaches its value next, and skipChildren
	 * there skips a nested object or array.
	 */
	public static City fromJsonParser(JsonParser jp) throws IOException {
		City instance = null;
		if (jp.getCurrentToken() != JsonToken.VALUE_NULL) {
			while (jp.nextToken() != JsonToken.END_OBJECT) {
				String fieldname = jp.getCurrentName();
				if (fieldname != null) {
					// The instance is created only when the first named field is seen, so an empty
					// object {} also yields null.
					if (instance == null)
						instance = new City();
					if ("id".equals(fieldname)) {
						// Moves from the field name to its value. getText then returns the value's
						// text, so a numeric id becomes a string.
						jp.nextToken();
						instance.id = jp.getText();
					} else if ("name".equals(fieldname)) {
						jp.nextToken();
						instance.name = jp.getText();
					} else if ("parentId".equals(fieldname)) {
						jp.nextToken();
						instance.parentId = jp.getText();
					} else if ("parentName".equals(fieldname)) {
						jp.nextToken();
						instance.parentName = jp.getText();
					} else {
						jp.skipChildren();
					}

				}
			}
		}
		return instance;
	}

    /**
     * Returns null only for a null node; otherwise it always returns a City, with each field read
     * through JSONUtil.getStringValue.
     */
    public static City fromeJsonNote(JsonNode jsonNode) {
        if(jsonNode==null)
            return null;
        City city = new City();
        city.setName(JSONUtil.getStringValue(jsonNode,"name"));
        city.setId(JSONUtil.getStringValue(jsonNode, "id"));
        city.setParentId(JSONUtil.getStringValue(jsonNode,"parentId"));
        city.setParentName(JSONUtil.getStringValue(jsonNode, "parentName"));
        return city;
    }

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getParentName() {
		return parentName;
	}

	public void setParentName(String parentName) {
		this.parentName = parentName;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getParentId() {
		return parentId;
	}

	public void setParentId(String parentId) {
		this.parentId = parentId;
	}

	/**
	 * Returns the name and nothing else, which may be null if no name was parsed.
	 */
	public String toString() {
		return name;
	}

}
