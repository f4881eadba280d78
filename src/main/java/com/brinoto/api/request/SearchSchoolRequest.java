/*
 * Searches schools by keyword with a paged GET and reads data.schools from the JSON tree into a
 * BaseResponse carrying the list, nextCursor and hasNext. getPath adds a fixed page size of 20
 * and, when the fragment's paging state holds one, its cursor. Because getPath is final,
 * subclasses change the URL only through getBasePath, getCountParam and getNextCursorIdString.
 */
package com.brinoto.api.request;

import android.net.Uri;
import android.text.TextUtils;

import com.fasterxml.jackson.databind.JsonNode;
import com.brinoto.AppContext;
import com.brinoto.api.AbstractApiCallbacks;
import com.brinoto.api.ApiResponse;
import com.brinoto.api.HttpMethod;
import com.brinoto.api.RequestParams;
import com.brinoto.fragment.base.JiemoListFragment;
import com.brinoto.model.BaseResponse;
import com.brinoto.model.SchoolInfo;
import com.brinoto.service.CustomObjectMapper;

import java.util.List;

public class SearchSchoolRequest extends AbstractRequest {
    /**
     * Source of the paging cursor; the constructor also takes its activity and loader manager, so
     * it must be non-null.
     */
    private JiemoListFragment fragment;

    @Override
    public Object parse(ApiResponse response) {
        return parseSchools(response);
    }

    public SearchSchoolRequest(JiemoListFragment fragment, int action, AbstractApiCallbacks<BaseResponse<SchoolInfo>> apiCallbacks) {
        super(fragment.getActivity(), fragment.getLoaderManager(), action, apiCallbacks);
        this.fragment = fragment;
    }

    public BaseResponse<SchoolInfo> parseSchools(ApiResponse<BaseResponse<SchoolInfo>> response) {
        // An empty result is set first and replaced by the filled one at the end.
        response.setSuccessObject(new BaseResponse<SchoolInfo>());
        JsonNode jsonNode = response.getRootNode();
        // Both data and schools must be present: Jackson's get returns null for a missing field,
        // and the next call then throws.
        jsonNode = jsonNode.get("data").get("schools");
        BaseResponse<SchoolInfo> tempResponse = new BaseResponse<SchoolInfo>();
        // Fields absent from the reply keep the defaults of a new BaseResponse.
        if (jsonNode.has("hasNext")) {
            tempResponse.setIsHasNext(jsonNode.get("hasNext").asBoolean());
        }
        if (jsonNode.has("nextCursor")) {
            tempResponse.setNextCursor(jsonNode.get("nextCursor").asText());
        }
        if (jsonNode.has("list")) {
            // The list node is mapped to SchoolInfo objects by the app's object mapper.
            List<SchoolInfo> schoolList = CustomObjectMapper.from(AppContext.getContext()).readList(jsonNode.get("list"), SchoolInfo.class);
            tempResponse.setItems(schoolList);
        }
        response.setSuccessObject(tempResponse);
        return response.getSuccessObject();
    }

    @Override
    public HttpMethod getMethod() {
        return HttpMethod.GET;
    }

    public void search(String keyword) {
        RequestParams params = getParams();
        params.put("keyword", keyword);
        super.load();
    }

    @Override
    protected final String getPath() {
        // Joins base path, count and cursor, e.g. "school/search?count=20&cursor=abc" with cursor
        // abc, or "school/search?count=20" with none.
        return String.format("%s%s%s", getBasePath(), getCountParam(), getNextCursorIdString());
    }

    public String getBasePath() {
        return "school/search";
    }

    protected String getCountParam() {
        return String.format("?%s=%s", "count", 20);
    }

    public String getNextCursorIdString() {
        // An empty or missing cursor adds nothing; a present one is escaped with Uri.encode, so "a
        // b" is sent as "a%20b".
        return (this.fragment != null && this.fragment.getPagingState() != null && !TextUtils.isEmpty(fragment.getPagingState().getNextCursor())) ? String.format("&%s=%s", "cursor", Uri.encode(this.fragment.getPagingState().getNextCursor())) : "";
    }

}
