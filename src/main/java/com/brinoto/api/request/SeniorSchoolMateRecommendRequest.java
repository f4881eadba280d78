/*
 * Loads recommended senior schoolmates with a GET to friend/find/seniorSchool and streams the
 * reply into a BaseResponse of RecommendUserInfo, read from the "findFriends" array. The URL is
 * built from the path alone through ApiUrlHelper, and the cache file is fixed under the app's
 * cache directory. isReadCache and load only defer to the base class.
 */
package com.brinoto.api.request;

import android.content.Context;
import android.support.v4.app.LoaderManager;

import com.fasterxml.jackson.core.JsonParser;
import com.brinoto.AppContext;
import com.brinoto.api.AbstractApiCallbacks;
import com.brinoto.api.AbstractStreamingRequest;
import com.brinoto.api.ApiUrlHelper;
import com.brinoto.api.HttpMethod;
import com.brinoto.api.StreamingApiResponse;
import com.brinoto.model.BaseResponse;
import com.brinoto.model.RecommendUserInfo;
import com.brinoto.utils.BaseResponseUtils;

import java.io.File;
import java.io.IOException;

public class SeniorSchoolMateRecommendRequest extends
		AbstractStreamingRequest<BaseResponse<RecommendUserInfo>> {

	public SeniorSchoolMateRecommendRequest(Context context,
			LoaderManager loaderManager, int loadingMsg,
			AbstractApiCallbacks<BaseResponse<RecommendUserInfo>> callbacks) {
		super(context, loaderManager, loadingMsg, callbacks);
	}

	@Override
	public void parseStreamItem(
			String name,
			JsonParser parser,
			StreamingApiResponse<BaseResponse<RecommendUserInfo>> response) {
		response.setSuccessObject(new BaseResponseUtils<RecommendUserInfo>(
				parser) {

			@Override
			public String getJsonFildName() {
				return "findFriends";
			}

			@Override
			public RecommendUserInfo parseItem(JsonParser parser) {
				try {
					// An IOException is logged and execution falls through to the null return
					// below, so the failed entry yields null.
					return RecommendUserInfo.parse(parser);
				} catch (IOException e) {
					e.printStackTrace();
				}
				return null;
			}

		}.getResponse());
	}

	@Override
    public boolean isReadCache() {
        return super.isReadCache();
    }
	@Override
	public File getCacheFile() {
		// Every call returns the same file name in the app cache directory, so all instances share
		// one cache file.
		return new File(AppContext.getContext().getCacheDir(),"jiemo_add_friend_senior_schoolmate.json");
	}
	
	@Override
    public HttpMethod getMethod() {
        return HttpMethod.GET;
    }

    @Override
    public void load() {
        super.load();
    }

    /**
     * Always 20, whatever the state of the request.
     */
    public int getCount() {
        return 20;
    }

    @Override
    protected String buildUrl() {
        // Passes only getPath() to ApiUrlHelper, so the URL comes straight from
        // "friend/find/seniorSchool" with nothing else added here.
        return ApiUrlHelper.buildUrl(getPath());
    }

    @Override
    protected String getPath() {
        return "friend/find/seniorSchool";
    }

}
