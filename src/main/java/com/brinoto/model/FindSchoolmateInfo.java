/*
 * Gathers six sub-results (hometown, senior school, super star, explore, contacts and university)
 * into one serializable object, each built by its own class. parse reads them from a streaming
 * JSON parser, handing the parser, already moved onto each value, to that class's streaming
 * factory. parseNode does the same from a loaded JSON tree, passing node.get(key), which is null
 * when a key is absent. The two paths call differently named factories (for contacts, fromJson
 * against fromJsonNode), and both must use the same key names.
 */
package com.brinoto.model;

import java.io.IOException;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.JsonNode;

import java.io.Serializable;

public class FindSchoolmateInfo implements Serializable {
    private HometownInfo hometown;
    private SeniorSchoolFriendInfo seniorSchool;
    private SuperStarInfo superStar;
    private ExploreInfo explore;
    private ContactsFriendInfo contacts;
    private UniversityInfo university;

    /**
     * Returns null for a JSON null or an empty object; sections that are absent stay null.
     */
    public static FindSchoolmateInfo parse(JsonParser jp) throws IOException {
        FindSchoolmateInfo result = null;
        if (jp.getCurrentToken() != JsonToken.VALUE_NULL) {
            while (jp.nextToken() != JsonToken.END_OBJECT) {
                String fieldname = jp.getCurrentName();
                if (fieldname != null) {
                    if (result == null)
                        result = new FindSchoolmateInfo();

                    if ("hometown".equals(fieldname)) {
                        jp.nextToken();
                        result.hometown = HometownInfo.parse(jp);
                        continue;
                    }
                    // The key "superStart" fills superStar. parseNode reads the same key, so the
                    // two must change together.
                    if ("superStart".equals(fieldname)) {
                        jp.nextToken();
                        result.superStar = SuperStarInfo.parse(jp);
                        continue;
                    }
                    if ("seniorSchool".equals(fieldname)) {
                        jp.nextToken();
                        result.seniorSchool = SeniorSchoolFriendInfo.parse(jp);
                        continue;
                    }
                    if ("explore".equals(fieldname)) {
                        jp.nextToken();
                        result.explore = ExploreInfo.parse(jp);
                        continue;
                    }
                    if ("contacts".equals(fieldname)) {
                        jp.nextToken();
                        result.contacts = ContactsFriendInfo.fromJson(jp);
                        continue;
                    }
                    if ("university".equals(fieldname)) {
                        // Stored through the setter, unlike the other sections, which are assigned
                        // to the field directly; the effect is the same because setUniversity only
                        // assigns.
                        jp.nextToken();
                        UniversityInfo model = UniversityInfo.parse(jp);
                        result.setUniversity(model);
                        continue;
                    }
                    // Keys not listed above are skipped together with any nested value.
                    jp.skipChildren();
                }
            }
        }
        return result;
    }

    /**
     * Every section is set even when its key is missing. HometownInfo.parseNode and
     * ExploreInfo.parseNode return null for a missing node, and the other factories decide for
     * themselves.
     */
    public static FindSchoolmateInfo parseNode(JsonNode node) {
        if (node == null)
            return null;
        FindSchoolmateInfo result = new FindSchoolmateInfo();

        result.setHometown(HometownInfo.parseNode(node.get("hometown")));
        result.setSeniorSchool(SeniorSchoolFriendInfo.fromNode(node.get("seniorSchool")));
        result.setSuperStar(SuperStarInfo.fromNode(node.get("superStart")));
        result.setExplore(ExploreInfo.parseNode(node.get("explore")));
        result.setContacts(ContactsFriendInfo.fromJsonNode(node.get("contacts")));
        result.setUniversity(UniversityInfo.fromNode(node.get("university")));

        return result;
    }


    public ContactsFriendInfo getContacts() {
        return contacts;
    }

    public void setContacts(ContactsFriendInfo contacts) {
        this.contacts = contacts;
    }

    public UniversityInfo getUniversity() {
        return university;
    }

    public void setUniversity(UniversityInfo university) {
        this.university = university;
    }


    public SeniorSchoolFriendInfo getSeniorSchool() {
        return seniorSchool;
    }

    public void setSeniorSchool(SeniorSchoolFriendInfo seniorSchool) {
        this.seniorSchool = seniorSchool;
    }

    public HometownInfo getHometown() {
        return hometown;
    }

    public void setHometown(HometownInfo hometown) {
        this.hometown = hometown;
    }

    public SuperStarInfo getSuperStar() {
        return superStar;
    }

    public void setSuperStar(SuperStarInfo superStar) {
        this.superStar = superStar;
    }

    public ExploreInfo getExplore() {
        return explore;
    }

    public void setExplore(ExploreInfo explore) {
        this.explore = explore;
    }
}
