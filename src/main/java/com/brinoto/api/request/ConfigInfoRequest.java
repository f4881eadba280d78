/*
 * Builds a GET request for config that returns the reply's root "data" value as a ConfigInfo. The
 * protected constructor passes no context, loader manager or callbacks and uses loader id 0, so
 * the context comes from AppContext.
 */
package com.brinoto.api.request;

import com.brinoto.api.ApiResponse;
import com.brinoto.api.HttpMethod;
import com.brinoto.model.ConfigInfo;

public class ConfigInfoRequest extends AbstractRequest<ConfigInfo> {
    
    protected ConfigInfoRequest() {
        super(null, null, 0, null);
    }

    @Override
    public ConfigInfo parse(ApiResponse<ConfigInfo> response) {
        return parseConfig(response);
    }

    @Override
    public HttpMethod getMethod() {
        return HttpMethod.GET;
    }

    @Override
    protected String getPath() {
        return "config";
    }

    public ConfigInfo parseConfig(ApiResponse<ConfigInfo> response) {
        return response.readRootValue("data", ConfigInfo.class);
    }
}
