/*
 * Sends a GET to interest/user/list and turns the streamed reply into a BaseResponse of
 * InterestInfo items. For each stream item, an anonymous BaseResponseUtils is built over the
 * parser and told to read the "interests" field. It parses each element with InterestInfo.parse,
 * and the result of its getResponse becomes the success object.
 */
package com.brinoto.api.request;

import android.support.v4.app.Fragment;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.brinoto.api.AbstractApiCallbacks;
import com.brinoto.api.AbstractStreamingRequest;
import com.brinoto.api.HttpMethod;
import com.brinoto.api.StreamingApiResponse;
import com.brinoto.model.BaseResponse;
import com.brinoto.model.InterestInfo;
import com.brinoto.utils.BaseResponseUtils;

import java.io.IOException;

public class UserInterestListRequest extends AbstractStreamingRequest<BaseResponse<InterestInfo>> {

    public UserInterestListRequest(Fragment fragment, int loaderId, AbstractApiCallbacks<BaseResponse<InterestInfo>> callbacks){
        // The context and loader manager come from the fragment, so the fragment must be attached;
        // otherwise getActivity returns null.
        super(fragment.getActivity(), fragment.getLoaderManager(), loaderId, callbacks);
    }

    @Override
    public void parseStreamItem(String name, JsonParser parser, StreamingApiResponse<BaseResponse<InterestInfo>> response)
            throws JsonParseException {
        // The item name is ignored, and each call sets the success object anew from the parser's
        // current position.
        response.setSuccessObject(new BaseResponseUtils(parser){
            @Override
            public String getJsonFildName(){
                return "interests";
            }

            public InterestInfo parseInterest(JsonParser itemParser){
                InterestInfo interestInfo = null;
                // An IOException on one element is printed and null is returned for that element
                // instead of aborting the whole list.
                try {
                    interestInfo = InterestInfo.parse(itemParser);
                } catch(IOException ioException) {
                    ioException.printStackTrace();
                }

                return interestInfo;
            }

            @Override
            public Object parseItem(JsonParser itemParser){
                return parseInterest(itemParser);
            }}.getResponse());
    }

    @Override
    public HttpMethod getMethod(){
        return HttpMethod.GET;
    }

    @Override
    protected String getPath(){
        return "interest/user/list";
    }

}
