/*
 * Reads a SuperInfo from a streaming JSON parser. The interest object is delegated to
 * InterestInfo.parse, and desc is kept only when it is not a JSON null.
 */
package com.brinoto.model;

import java.io.IOException;
import java.io.Serializable;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

public class SuperInfo implements Serializable {
    private InterestInfo interest;
    private String desc;

    /**
     * A null token returns null, and so does an object with no fields. Unknown fields are skipped
     * along with their nested content.
     */
    public static SuperInfo parse(JsonParser parser) throws IOException {
        SuperInfo superInfo = null;
        if (parser.getCurrentToken() == JsonToken.VALUE_NULL) {
            return superInfo;
        }
        while (parser.nextToken() != JsonToken.END_OBJECT) {
            String name = parser.getCurrentName();
            if (name != null) {
                if (superInfo == null) {
                    superInfo = new SuperInfo();
                }
                if ("interest".equals(name)) {
                    parser.nextToken();
                    superInfo.interest = InterestInfo.parse(parser);
                } else if ("desc".equals(name)) {
                    parser.nextToken();
                    // Without this check, getText on a null token would store the text "null"
                    // instead of leaving desc null.
                    if (parser.getCurrentToken() != JsonToken.VALUE_NULL) {
                        superInfo.desc = parser.getText();
                    }
                } else {
                    parser.skipChildren();
                }
            }
        }
        return superInfo;
    }

    public InterestInfo getInterest() {
        return interest;
    }

    public void setInterest(InterestInfo interest) {
        this.interest = interest;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
