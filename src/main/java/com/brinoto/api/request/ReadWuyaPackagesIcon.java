/*
 * Reads a JSON document of emotion packages from a file into a caller-supplied BaseResponse, using
 * the Jackson streaming parser rather than a tree. parseFile opens the file and hands the stream
 * to parseStream, which walks the top-level fields and passes the "data" field down through
 * parseData, parsePackages and parsePackageList. The last of these fills the response's items,
 * nextCursor and hasNext in place. Each level loops on nextToken until the END_OBJECT that closes
 * its own object. Each method therefore has to leave the parser on the last token it consumed, so
 * the caller's loop resumes at the right place.
 */
package com.brinoto.api.request;

import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.brinoto.AppContext;
import com.brinoto.model.BaseResponse;
import com.brinoto.model.EmotionPackage;
import com.brinoto.model.Meta;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class ReadWuyaPackagesIcon {
    public void parseFile(File iconFile, BaseResponse<EmotionPackage> responseIn) throws IOException {
        FileInputStream inputStream = new FileInputStream(iconFile);
        try {
            parseStream(inputStream, responseIn);
        } finally {
            // Closing in finally releases the file even when parsing throws.
            inputStream.close();
        }
    }


    private BaseResponse<EmotionPackage> parseStream(InputStream inputStream, BaseResponse<EmotionPackage> responseIn) throws IOException {
        JsonFactory jsonFactory = new JsonFactory();
        JsonParser jsonParser = jsonFactory.createJsonParser(inputStream);

        // The first token is the root START_OBJECT, which has no name and is passed over by the
        // null check. Nested values are consumed inside the loop body, so the END_OBJECT that ends
        // the loop is the one at this level.
        while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
            String name = jsonParser.getCurrentName();
            if (name == null) continue;
            if ("meta".equals(name)) {
                // Moves from the field name onto the meta value before Meta.parse reads it.
                jsonParser.nextToken();
                Meta meta = Meta.parse(AppContext.getContext(), jsonParser);
                if (meta != null) {
                }
                continue;
            } else if ("data".equals(name)) {
                parseData(name, jsonParser, responseIn);
            }
            // On a field name this does nothing; on the next pass the value token still reports
            // the same name, and skipChildren then skips an object or array whole.
            jsonParser.skipChildren();

        }
        jsonParser.close();
        return responseIn;
    }

    /**
     * Returns the object it filled, a new one when responseIn is null.
     */
    public BaseResponse<EmotionPackage> parseData(String key, JsonParser jsonParser, BaseResponse<EmotionPackage> responseIn) throws IOException {
        if (responseIn == null) {
            responseIn = new BaseResponse<EmotionPackage>();
        }
        parsePackages(jsonParser, responseIn);
        return responseIn;
    }

    private void parsePackages(JsonParser jsonParser, BaseResponse<EmotionPackage> responseIn) throws IOException {
        // Steps from the "data" name onto its value; a JSON null leaves the response untouched.
        jsonParser.nextToken();
        if (jsonParser.getCurrentToken() == JsonToken.VALUE_NULL) return;
        while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
            String name = jsonParser.getCurrentName();
            if (name == null) continue;
            if ("packages".equals(name)) {
                if (jsonParser.getCurrentToken() != JsonToken.VALUE_NULL) {
                    // Moves onto the packages value so parsePackageList sees either null or the
                    // START_OBJECT it loops inside.
                    jsonParser.nextToken();
                    parsePackageList(jsonParser, responseIn);
                    continue;
                }
            }
            jsonParser.skipChildren();
        }
    }

    private void parsePackageList(JsonParser jsonParser, BaseResponse<EmotionPackage> responseIn) throws IOException {
        if (jsonParser.getCurrentToken() == JsonToken.VALUE_NULL) return;
        while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
            String name = jsonParser.getCurrentName();
            if (name == null) continue;
            if ("list".equals(name)) {
                jsonParser.nextToken();
                // Parsed packages are appended to any items already on the response, so reusing
                // one response across two parses accumulates the entries of both.
                List<EmotionPackage> items = responseIn.getItems();
                if (items == null) {
                    items = new ArrayList<EmotionPackage>();
                }
                // Each element is read by EmotionPackage.parse starting at its own token, and null
                // results are dropped: a list of three where parse returns null for one yields two
                // items.
                while (jsonParser.nextToken() != JsonToken.END_ARRAY) {//list
                    EmotionPackage emotionPackage = EmotionPackage.parse(jsonParser);
                    if (emotionPackage != null) items.add(emotionPackage);
                }
                responseIn.setItems(items);
            } else if ("nextCursor".equals(name)) {
                // A JSON null cursor keeps whatever cursor the response already had.
                if (jsonParser.nextToken() != JsonToken.VALUE_NULL) {
                    responseIn.setNextCursor(jsonParser.getText());
                }
            } else if ("hasNext".equals(name)) {
                jsonParser.nextToken();
                // The value must be a JSON boolean; getBooleanValue throws on any other token.
                responseIn.setIsHasNext(jsonParser.getBooleanValue());
            } else {
                jsonParser.skipChildren();
            }
        }
    }
}
