/*
 * Holds a club's id and name and builds it from a streaming Jackson parser. fromJson reads only
 * the "id" and "name" keys of one JSON object as text and skips any other key together with its
 * nested content.
 */
package com.brinoto.model;

import java.io.IOException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

public class ClubInfo {
    private String id;//社团的id
    private String name;//社团名称

    /**
     * Returns null for a JSON null and for an object with no keys. The parser must start on the
     * object's first token and ends on its END_OBJECT.
     */
    public static ClubInfo fromJson(JsonParser jParser) throws IOException {
        ClubInfo mClubInfo = null;
        if(jParser.getCurrentToken() != JsonToken.VALUE_NULL) {
            while(jParser.nextToken() != JsonToken.END_OBJECT) {
                String field = jParser.getCurrentName();
                if(field == null){
                    continue;
                }

                if(mClubInfo == null){
                    mClubInfo = new ClubInfo();
                }

                if("id".equals(field)){
                    jParser.nextToken();
                    mClubInfo.setId(jParser.getText());
                } else if("name".equals(field)){
                    jParser.nextToken();
                    mClubInfo.setName(jParser.getText());
                } else {
                    jParser.skipChildren();
                }
            }
        }
        return mClubInfo;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

}
