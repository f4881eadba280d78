/*
 * Streams club search results from club/list over GET into a BaseResponse of ClubInfo, filling its
 * item list, next cursor and hasNext flag. searchClubs sets the "keyword" parameter and starts the
 * load. parseStreamItem then walks the JSON by hand: it first finds the object under the key from
 * getClubsKey, then reads that object's "list", "nextCursor" and "hasNext" fields and skips any
 * others. Subclasses can override getClubsKey to change the wrapper key and getFilterGroupName to
 * drop clubs by name.
 */
package com.brinoto.api.request;

import java.io.IOException;
import android.support.v4.app.Fragment;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.brinoto.api.AbstractStreamingApiCallbacks;
import com.brinoto.api.AbstractStreamingRequest;
import com.brinoto.api.HttpMethod;
import com.brinoto.api.StreamingApiResponse;
import com.brinoto.model.BaseResponse;
import com.brinoto.model.ClubInfo;
import com.brinoto.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class FetchClubListRequest extends AbstractStreamingRequest<BaseResponse<ClubInfo>> {
    private Fragment fragment;

    public FetchClubListRequest(Fragment fragment, int id, AbstractStreamingApiCallbacks<BaseResponse<ClubInfo>> apiCallbacks) {
        // The fragment must be attached, since its activity and loader manager feed the base
        // request.
        super(fragment.getActivity(), fragment.getLoaderManager(), id, apiCallbacks);
        this.fragment = fragment;
    }

    protected String getClubsKey() {
        return "clubs";
    }

    @Override
    public void parseStreamItem(String name, JsonParser jp, StreamingApiResponse<BaseResponse<ClubInfo>> streamingApiResponse) throws IOException {
        // Reuses a success object already on the response, so later calls fill the same object;
        // one is created on first use.
        BaseResponse<ClubInfo> response = streamingApiResponse.getSuccessObject();
        if (response == null) {
            response = new BaseResponse<ClubInfo>();
            streamingApiResponse.setSuccessObject(response);
        }
        parseClubList(jp, response);
    }

    private void parseClubList(JsonParser jp, BaseResponse<ClubInfo> response) throws IOException {
        // A null value here means no data, and the response is left as it is.
        JsonToken token = jp.getCurrentToken();
        if (token == JsonToken.VALUE_NULL) {
            return;
        }
        // One token is consumed before the loop, which then reads fields until the closing brace.
        jp.nextToken();
        while (jp.nextToken() != JsonToken.END_OBJECT) {
            String fieldName = jp.getCurrentName();
            if (fieldName != null) {
                if (getClubsKey().equals(fieldName)) {
                    token = jp.getCurrentToken();
                    if (token == JsonToken.VALUE_NULL) {
                        continue;
                    }
                    jp.nextToken();
                    parseClubListBody(jp, response);
                } else {
                    // Unknown fields are skipped along with any nested object or array.
                    jp.skipChildren();
                }
            }
        }
    }

    public String getFilterGroupName() {
        // A subclass can return a group name here, and clubs whose name equals it are left out of
        // the list.
        return null;
    }

    private void parseClubListBody(JsonParser jp, BaseResponse<ClubInfo> response) throws IOException {
        JsonToken token = jp.getCurrentToken();
        if (token == JsonToken.VALUE_NULL) {
            return;
        }
        String fieldName;
        while (jp.nextToken() != JsonToken.END_OBJECT) {
            fieldName = jp.getCurrentName();
            if (fieldName != null) {
                if ("list".equals(fieldName)) {
                    // Moves onto the value; a null list is skipped and leaves the items unset.
                    token = jp.nextToken();
                    if (token == JsonToken.VALUE_NULL) {
                        continue;
                    }

                    List<ClubInfo> clubInfoList = new ArrayList<ClubInfo>();
                    // Each element up to the array's end is read by ClubInfo.fromJson, and null
                    // results and clubs matching getFilterGroupName are dropped; e.g. with filter
                    // "Chess" and clubs Chess and Art, only Art is kept.
                    while (jp.nextToken() != JsonToken.END_ARRAY) {
                        ClubInfo clubInfo = ClubInfo.fromJson(jp);
                        if (clubInfo != null && !StringUtils.equalsNullSafe(getFilterGroupName(), clubInfo.getName())) {
                            clubInfoList.add(clubInfo);
                        }
                    }
                    // Replaces any earlier item list rather than appending to it.
                    response.setItems(clubInfoList);
                } else if ("nextCursor".equals(fieldName)) {
                    token = jp.nextToken();
                    if (token != JsonToken.VALUE_NULL) {
                        // A null cursor leaves the previous next cursor in place.
                        response.setNextCursor(jp.getText());
                    }
                } else if ("hasNext".equals(fieldName)) {
                    jp.nextToken();
                    // getBooleanValue expects a true or false token, and any other value raises a
                    // parse error.
                    boolean hasNext = jp.getBooleanValue();
                    response.setIsHasNext(hasNext);
                } else {
                    jp.skipChildren();
                }
            }
        }
    }

    @Override
    public HttpMethod getMethod() {
        return HttpMethod.GET;
    }

    @Override
    protected String getPath() {
        return "club/list";
    }

    public void searchClubs(String clubName) {
        // The keyword must be set before load so the request carries it.
        getParams().put("keyword", clubName);
        super.load();
    }
}
