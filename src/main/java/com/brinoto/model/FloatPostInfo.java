/*
 * Reads a UserInfo and a list of PhotoInfo from a streaming JSON parser, handing each photo
 * element to PhotoInfo.parse. It returns null for a JSON null or an empty object, and photos stays
 * null when its key is absent.
 */
package com.brinoto.model;

import java.io.IOException;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.util.ArrayList;
import java.util.List;

public class FloatPostInfo {

    private UserInfo user;
    private List<PhotoInfo> photos;

    public static FloatPostInfo parse(JsonParser jp) throws IOException {
        FloatPostInfo result = null;
        if (jp.getCurrentToken() != JsonToken.VALUE_NULL) {
            while (jp.nextToken() != JsonToken.END_OBJECT) {
                String fieldname = jp.getCurrentName();
                if (fieldname != null) {
                    if (result == null)
                        result = new FloatPostInfo();

                    if ("user".equals(fieldname)) {
                        jp.nextToken();
                        result.setUser(UserInfo.parse(jp));
                        continue;
                    }
                    if ("photos".equals(fieldname)) {
                        jp.nextToken();
                        // The list is created only when none exists yet, so if the key appears
                        // twice, the second array's photos are appended after the first's.
                        if (result.getPhotos() == null)
                            result.setPhotos(new ArrayList<PhotoInfo>());
                        // The parser sits on the array start, and each following token begins one
                        // element. Elements that PhotoInfo.parse returns as null are left out, so
                        // [] gives an empty list.
                        while (jp.nextToken() != JsonToken.END_ARRAY) {
                            PhotoInfo info = PhotoInfo.parse(jp);
                            if (info != null) {
                                result.getPhotos().add(info);
                            }
                        }

                        continue;
                    }
                    jp.skipChildren();
                }
            }
        }
        return result;
    }



    public List<PhotoInfo> getPhotos() {
        return photos;
    }

    public void setPhotos(List<PhotoInfo> photos) {
        this.photos = photos;
    }

    public UserInfo getUser() {
        return user;
    }

    public void setUser(UserInfo user) {
        this.user = user;
    }



}
