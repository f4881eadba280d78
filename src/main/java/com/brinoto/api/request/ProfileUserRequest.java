/*
 * Fetches "user/info/profile" with GET and reads the streamed object into a ProfileReporse, field
 * by field. Known fields are copied into it, the "interests" array becomes a list of InterestInfo,
 * and anything else is skipped. The result is set as the success object only after the whole
 * object has been read.
 */
package com.brinoto.api.request;

import java.io.IOException;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.brinoto.api.AbstractStreamingRequest;
import com.brinoto.api.HttpMethod;
import com.brinoto.api.StreamingApiResponse;
import com.brinoto.model.InterestInfo;
import com.brinoto.model.ProfileReporse;
import com.brinoto.model.UserInfo;

import java.util.ArrayList;
import java.util.List;

public class ProfileUserRequest  extends AbstractStreamingRequest<ProfileReporse>{

    public ProfileUserRequest(android.content.Context context, android.support.v4.app.LoaderManager loaderManager, com.brinoto.api.AbstractApiCallbacks<ProfileReporse> callbacks) {
        // Each instance takes its loader id from ViewUtils.generateId rather than from a fixed
        // resource id.
        super(context, loaderManager, com.brinoto.utils.ViewUtils.generateId(), callbacks);
    }


    @Override
    public HttpMethod getMethod() {
        return HttpMethod.GET;
    }

    @Override
    protected String getPath() {
        return "user/info/profile";
    }

    @Override
    public void parseStreamItem(String fieldName, JsonParser jp, StreamingApiResponse<ProfileReporse> response) throws IOException {
        parseProfile(jp, response);
    }

    private void parseProfile(JsonParser jp, StreamingApiResponse<ProfileReporse> response) throws IOException {
        // For a null value nothing is parsed and no success object is set.
        if (jp.getCurrentToken() != JsonToken.VALUE_NULL) {
            jp.nextToken();
            ProfileReporse profile = new ProfileReporse();
            while (jp.nextToken() != JsonToken.END_OBJECT) {
                String key = jp.getCurrentName();
                if (key != null) {
                    // nextToken runs only once the key matches, moving onto the value; if that
                    // value is null the remaining branches fail to match and the null reaches the
                    // final skipChildren, which does nothing, so the field keeps its default.
                    if ("user".equals(key) && jp.nextToken() != JsonToken.VALUE_NULL) {
                        profile.setUser(UserInfo.parse(jp));
                    } else if ("isBlock".equals(key) && jp.nextToken() != JsonToken.VALUE_NULL) {
                        profile.setBlock(jp.getBooleanValue());
                    } else if ("distance".equals(key) && jp.nextToken() != JsonToken.VALUE_NULL) {
                        profile.setDistance(jp.getDoubleValue());
                    } else if ("footprintCount".equals(key) && jp.nextToken() != JsonToken.VALUE_NULL) {
                        profile.setFootprintCount(jp.getIntValue());
                    } else if ("nameState".equals(key)) {
                        jp.nextToken();
                        profile.setNameState(jp.getIntValue());
                    } else if ("schoolUserCount".equals(key)) {
                        jp.nextToken();
                        profile.setSchoolUserCount(jp.getIntValue());
                    } else if ("academyUserCount".equals(key)) {
                        jp.nextToken();
                        profile.setAcademyUserCount(jp.getIntValue());
                    } else if ("yearUserCount".equals(key)) {
                        jp.nextToken();
                        profile.setYearUserCount(jp.getIntValue());
                    } else if ("showSchoolFilter".equals(key)) {
                        jp.nextToken();
                        profile.setShowSchoolFilter(jp.getBooleanValue());
                    } else if ("interestCount".equals(key)) {
                        jp.nextToken();
                        profile.setInterestCount(jp.getIntValue());
                    } else if ("interests".equals(key)) {
                        jp.nextToken();
                        List<InterestInfo> interests = new ArrayList<>();
                        // Each element is parsed by InterestInfo.parse and added as returned, null
                        // included.
                        while (jp.nextToken() != JsonToken.END_ARRAY) {
                            interests.add(InterestInfo.parse(jp));
                        }
                        profile.setInterests(interests);
                    } else {
                        // Reached on both the name and the value tokens of unknown fields, since
                        // getCurrentName returns the field name for each; only object and array
                        // values are actually skipped.
                        jp.skipChildren();
                    }
                }
            }
            // Set only after the closing END_OBJECT, so an exception partway through leaves no
            // partial profile in the response.
            response.setSuccessObject(profile);
        }
    }

    protected ProfileUserRequest() {
        super(null, null, 0, null);
    }
}
