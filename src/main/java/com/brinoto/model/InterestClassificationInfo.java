/*
 * Models an interest category with an id, a name and a list of InterestInfo, parsed from a
 * streaming Jackson JsonParser. parse walks the object's keys: "id" and "name" are read as text,
 * each element of the "interests" array goes through InterestInfo.parse, and other keys are
 * skipped. The getters and setters use m-prefixed names mapped onto the plain fields. The list
 * getter caps what it returns at ten entries.
 */
package com.brinoto.model;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class InterestClassificationInfo implements Serializable {
    private String id;
    /**
     * Stays null until an "interests" key is parsed or the setter is called.
     */
    private List<InterestInfo> interests;
    private String name;

    /**
     * Returns null when the current token is VALUE_NULL or when the object has no keys. Otherwise
     * each key found fills the matching field of a single lazily created instance.
     */
    public static InterestClassificationInfo parse(JsonParser jp) throws IOException {
        InterestClassificationInfo interestClassificationInfo = null;
        if (jp.getCurrentToken() != JsonToken.VALUE_NULL) {
            while (jp.nextToken() != JsonToken.END_OBJECT) {
                String fieldName = jp.getCurrentName();
                if (fieldName != null) {
                    if (interestClassificationInfo == null) {
                        interestClassificationInfo = new InterestClassificationInfo();
                    }
                    if ("id".equals(fieldName)) {
                        jp.nextToken();
                        interestClassificationInfo.id = jp.getText();
                    } else if ("name".equals(fieldName)) {
                        jp.nextToken();
                        interestClassificationInfo.name = jp.getText();
                    } else if ("interests".equals(fieldName)) {
                        // Moves onto START_ARRAY. The list is only created when still null, so a
                        // repeated "interests" key appends its elements to those already read
                        // instead of replacing them.
                        jp.nextToken();
                        if (interestClassificationInfo.interests == null) {
                            interestClassificationInfo.interests = new ArrayList<>();
                        }
                        // Each nextToken lands on an element's first token for InterestInfo.parse.
                        // That method must leave the parser on the element's last token, so that
                        // the next call reaches the following element or END_ARRAY.
                        while (jp.nextToken() != JsonToken.END_ARRAY) {
                            InterestInfo postInfo = InterestInfo.parse(jp);
                            // Elements for which InterestInfo.parse returns null are dropped, so
                            // the list can be shorter than the JSON array.
                            if (postInfo != null) {
                                interestClassificationInfo.interests.add(postInfo);
                            }
                        }
                    } else {
                        // For an unknown key this is a no-op on the name token. The following pass
                        // sees the value token under the same name and skips its children there.
                        jp.skipChildren();
                    }
                }
            }
        }
        return interestClassificationInfo;
    }

    public String getmName() {
        return name;
    }

    public void setmName(String mName) {
        this.name = mName;
    }

    public String getmId() {
        return id;
    }

    public void setmId(String mId) {
        this.id = mId;
    }

    /**
     * With more than ten entries it returns subList(0, 10), a view backed by the stored list; for
     * 12 interests that is indices 0 to 9. With ten or fewer, or null, it returns the field
     * itself.
     */
    public List<InterestInfo> getInterestInfoList() {
        if(this.interests != null && this.interests.size() > 10){
            return this.interests.subList(0, 10);
        }
        return this.interests;
    }

    public void setInterestInfoList(List<InterestInfo> interestInfoList) {
        this.interests = interestInfoList;
    }
}
