/*
 * Fetches the school list with a GET to "school/more" and parses it into one MoreSchoolResponse.
 * parseStreamItem builds an AbstractBaseResponseUtils subclass around a new MoreSchoolResponse:
 * items of the "all" field go through parseItem, while parseField reads the "recommend" and
 * "location" arrays itself and hands any other field name to the base class. The response built
 * this way becomes the success object.
 */
package com.brinoto.api.request;

import android.content.Context;
import android.support.v4.app.LoaderManager;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.brinoto.api.AbstractApiCallbacks;
import com.brinoto.api.AbstractStreamingRequest;
import com.brinoto.api.HttpMethod;
import com.brinoto.api.StreamingApiResponse;
import com.brinoto.model.MoreSchoolResponse;
import com.brinoto.model.SchoolInfo;
import com.brinoto.utils.AbstractBaseResponseUtils;
import com.brinoto.utils.ViewUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class MoreSchoolRequest extends AbstractStreamingRequest<MoreSchoolResponse> {
    public MoreSchoolRequest(Context context,LoaderManager loaderManager,
                             AbstractApiCallbacks<MoreSchoolResponse> apiCallbacks){
        // The loader id comes from ViewUtils.generateId, not from the caller.
        super(context,loaderManager, ViewUtils.generateId(),apiCallbacks);

    }
    @Override
    public void parseStreamItem(String fieldName, JsonParser jp, StreamingApiResponse<MoreSchoolResponse> response) throws JsonParseException {
        // It is built with a fresh MoreSchoolResponse, and parseField writes its two lists onto
        // getResponse().
        AbstractBaseResponseUtils<MoreSchoolResponse,SchoolInfo> baseResponseUtils =
                new AbstractBaseResponseUtils<MoreSchoolResponse, SchoolInfo>(jp,new MoreSchoolResponse()) {
                    @Override
                    public SchoolInfo parseItem(JsonParser jsonParser) {
                        return parseSchool(jsonParser);
                    }

                    @Override
                    public String getJsonFildName() {
                        return "all";
                    }
                    // Wraps SchoolInfo.parse so that an IOException is printed and null is
                    // returned, which lets parseItem keep a signature with no checked exception.
                    public SchoolInfo parseSchool(JsonParser jp){
                        SchoolInfo model = null;
                        try {
                            model = SchoolInfo.parse(jp);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        return model;
                    }
                    @Override
                    public boolean parseField(JsonParser jp,String jsonFiledName) throws IOException {
                        // Returning true marks the field as handled here; both branches read a
                        // whole array, so the parser ends on its END_ARRAY.
                        if ("recommend".equals(jsonFiledName)) {
                            List<SchoolInfo> items = new ArrayList<SchoolInfo>();
                            // Steps onto the array start; each later nextToken moves to the next
                            // element until END_ARRAY. Example: for [a, b] where SchoolInfo.parse
                            // returns null for b, the list holds only a.
                            jp.nextToken();
                            while (jp.nextToken() != JsonToken.END_ARRAY) {
                                SchoolInfo modelInfo = SchoolInfo.parse(jp);
                                if (modelInfo != null) {
                                    items.add(modelInfo);
                                }
                            }
                            getResponse().setRecommend(items);
                            return true;
                        } else if("location".equals(jsonFiledName)){
                            List<SchoolInfo> items = new ArrayList<SchoolInfo>();
                            jp.nextToken();
                            while (jp.nextToken() != JsonToken.END_ARRAY) {
                                SchoolInfo modelInfo = SchoolInfo.parse(jp);
                                if (modelInfo != null) {
                                    items.add(modelInfo);
                                }
                            }
                            // The location branch mirrors the recommend branch but stores its list
                            // with setLocation.
                            getResponse().setLocation(items);
                            return true;
                        }else{
                            // Field names other than the two arrays fall back to the base class's
                            // handling.
                            return super.parseField(jp,jsonFiledName);
                        }
                    }
                };
        response.setSuccessObject(baseResponseUtils.getResponse());
    }

    @Override
    public HttpMethod getMethod() {
        return HttpMethod.GET;
    }


    @Override
    protected String getPath() {
        return "school/more";
    }
}
