/*
 * Holds one province with its id, name and list of cities, parsed by streaming in the same style
 * as City. The subAreas array is handed element by element to City.fromJsonParser. Equality and
 * hashing go by id, so two provinces parsed separately with the same id count as equal.
 */
package com.brinoto.utils.country;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class Province  {
	private String id;
	private String name;
	private List<City> subAreas;

	/**
	 * Has the same contract as City.fromJsonParser. It returns null for a VALUE_NULL token or for
	 * an object with no fields, and leaves the parser on the object's END_OBJECT.
	 */
	public static Province fromJsonParser(JsonParser jp) throws IOException {
		Province instance = null;
		if (jp.getCurrentToken() != JsonToken.VALUE_NULL) {
			while (jp.nextToken() != JsonToken.END_OBJECT) {
				String fieldname = jp.getCurrentName();
				if (fieldname != null) {
					if (instance == null)
						instance = new Province();
					if ("id".equals(fieldname)) {
						jp.nextToken();
						instance.id = jp.getText();
					} else if ("name".equals(fieldname)) {
						jp.nextToken();
						instance.name = jp.getText();
					} else if ("subAreas".equals(fieldname)) {
						// Steps onto the array's START_ARRAY. Each loop step then lands on an
						// element, and City.fromJsonParser consumes it up to its END_OBJECT. A
						// null element adds null to the list. An empty array gives an empty list,
						// while a missing subAreas key leaves the field null.
						jp.nextToken();
						instance.subAreas = new ArrayList<City>();
						while (jp.nextToken() != JsonToken.END_ARRAY) {
							City city = City.fromJsonParser(jp);
							instance.subAreas.add(city);
						}
					} else {
						jp.skipChildren();
					}

				}
			}
		}
		return instance;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public List<City> getSubAreas() {
		return subAreas;
	}

	public void setSubAreas(List<City> subAreas) {
		this.subAreas = subAreas;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}
	
	/**
	 * Two Province objects compare by id alone. Any other object falls back to Object's identity
	 * check.
	 */
	public boolean equals(Object o) {
		if(o instanceof Province) {
			return this.getId().equals(((Province)o).getId());
		}
		return super.equals(o);
	}

	/**
	 * Uses the same id as equals, and a null id hashes to 0.
	 */
	public int hashCode() {
		return id == null ? 0 : id.hashCode();
	}

	public String toString() {
		return name;
	}

}
