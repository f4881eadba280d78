/*
 * Fetches a grade list with a GET and reads it from a complete JSON tree rather than a stream.
 * parse hands the response to parseGrades, which takes "data" → "grades" from the root node and
 * maps it to a list of Integer with CustomObjectMapper. Each instance takes its loader id from
 * ViewUtils.generateId rather than from the caller.
 */
package com.brinoto.api.request;

import android.content.Context;
import android.support.v4.app.LoaderManager;

import com.fasterxml.jackson.databind.JsonNode;
import com.brinoto.AppContext;
import com.brinoto.api.AbstractApiCallbacks;
import com.brinoto.api.ApiResponse;
import com.brinoto.api.HttpMethod;
import com.brinoto.service.CustomObjectMapper;
import com.brinoto.utils.ViewUtils;

import java.util.List;

public abstract class FetchGradesRequest extends AbstractRequest
{

    @Override
    public Object parse(ApiResponse response)
    {
        return parseGrades(response);
    }

    public FetchGradesRequest(Context context, LoaderManager loaderManager, AbstractApiCallbacks<List<Integer>> callbacks)
    {
        super(context, loaderManager, ViewUtils.generateId(), callbacks);
    }

    @Override
    public HttpMethod getMethod()
    {
        return HttpMethod.GET;
    }

    public List<Integer> parseGrades(ApiResponse<List<Integer>> response)
    {
        JsonNode data = response.getRootNode().get("data");
        JsonNode value = data.get("grades");
        // A reply with no "grades" field gives null rather than an empty list.
        return value != null ? CustomObjectMapper.from(AppContext.getContext()).readList(value, Integer.class) : null;
    }

}
