package com.brinoto.utils;

import com.brinoto.model.BaseResponse;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads the "data" object of a paged response into a BaseResponse, in the constructor. The parser
 * stands on the FIELD_NAME "data". The field named by getJsonFildName() holds the page, either
 * {"list": [...], "nextCursor": "...", "hasNext": bool} or a plain array; each item goes through
 * parseItem and is kept when not null and acceptItem agrees. Other fields go to parseField
 * (parser on their FIELD_NAME), and are skipped when it returns false.
 */
public abstract class AbstractBaseResponseUtils<R extends BaseResponse<T>, T> {
    private final R response;

    public AbstractBaseResponseUtils(JsonParser jp, R response) {
        this.response = response;
        try {
            parse(jp);
        } catch (IOException e) {
            throw new IllegalStateException("cannot parse " + getJsonFildName(), e);
        }
    }

    public abstract T parseItem(JsonParser jp);

    public abstract String getJsonFildName();

    public boolean parseField(JsonParser jp, String fieldName) throws IOException {
        return false;
    }

    public boolean acceptItem(T item) {
        return true;
    }

    public R getResponse() {
        return response;
    }

    private void parse(JsonParser jp) throws IOException {
        if (jp.nextToken() != JsonToken.START_OBJECT) {
            return;
        }
        while (jp.nextToken() == JsonToken.FIELD_NAME) {
            String name = jp.getCurrentName();
            if (name.equals(getJsonFildName())) {
                JsonToken token = jp.nextToken();
                if (token == JsonToken.START_ARRAY) {
                    response.setItems(parseList(jp));
                } else if (token == JsonToken.START_OBJECT) {
                    parsePage(jp);
                }
            } else if (!parseField(jp, name)) {
                jp.nextToken();
                jp.skipChildren();
            }
        }
    }

    private void parsePage(JsonParser jp) throws IOException {
        while (jp.nextToken() == JsonToken.FIELD_NAME) {
            String name = jp.getCurrentName();
            JsonToken token = jp.nextToken();
            if ("list".equals(name) && token == JsonToken.START_ARRAY) {
                response.setItems(parseList(jp));
            } else if ("nextCursor".equals(name)) {
                if (token != JsonToken.VALUE_NULL) {
                    response.setNextCursor(jp.getText());
                }
            } else if ("hasNext".equals(name)) {
                response.setIsHasNext(jp.getBooleanValue());
            } else {
                jp.skipChildren();
            }
        }
    }

    private List<T> parseList(JsonParser jp) throws IOException {
        List<T> items = new ArrayList<T>();
        while (jp.nextToken() != JsonToken.END_ARRAY) {
            T item = parseItem(jp);
            if (item != null && acceptItem(item)) {
                items.add(item);
            }
        }
        return items;
    }
}
