/*
 * Fetches schools near the user with a GET to school/nearBySchool and streams the reply into a
 * BaseResponse of SchoolInfo. load() first looks up the last known position from LocationService
 * and, when it is usable, adds it as a "location" parameter before handing off to the base
 * streaming load. parseStreamItem builds the response with an anonymous helper that reads each
 * entry of the "schools" array through SchoolInfo.parse.
 */
package com.brinoto.api.request;

import android.content.Context;
import android.support.v4.app.LoaderManager;

import com.fasterxml.jackson.core.JsonParser;
import com.brinoto.api.AbstractApiCallbacks;
import com.brinoto.api.AbstractStreamingRequest;
import com.brinoto.api.HttpMethod;
import com.brinoto.api.StreamingApiResponse;
import com.brinoto.location.LocationService;
import com.brinoto.model.BaseResponse;
import com.brinoto.model.LocationInfo;
import com.brinoto.model.SchoolInfo;
import com.brinoto.utils.AbstractBaseResponseUtils;
import com.brinoto.utils.ViewUtils;

import java.io.IOException;

public class NearbySchoolRequest extends AbstractStreamingRequest<BaseResponse<SchoolInfo>>{
	public NearbySchoolRequest(Context context, LoaderManager loaderManager,
			AbstractApiCallbacks<BaseResponse<SchoolInfo>> callbacks) {
		// The id from ViewUtils.generateId() goes in the third constructor slot, where the other
		// requests here pass a string resource.
		super(context, loaderManager, ViewUtils.generateId(), callbacks);
	}

	@Override
	public HttpMethod getMethod() {
		return HttpMethod.GET;
	}

	@Override
	protected String getPath() {
		return "school/nearBySchool";
	}

	@Override
	public void load() {
		LocationInfo lastLocation = LocationService.getInstance()
				.getLastLocation();
		// A null location, or one whose latitude or longitude is exactly 0, adds no location
		// parameter, so the request goes out without a position.
		if (lastLocation != null && lastLocation.getLatitude() != 0
				&& lastLocation.getLongitude() != 0) {
			// Joins the two values with %s, so a latitude of 31.2 and a longitude of 121.5 become
			// "31.2,121.5".
			String location = String.format("%s,%s",
					lastLocation.getLatitude(), lastLocation.getLongitude());
			getParams().put("location", location);
		}
		// Runs after the parameter is set, so the location is already in getParams() when the base
		// load starts.
		super.load();
	}
	
	@Override
	public void parseStreamItem(String name, JsonParser parser,
			StreamingApiResponse<BaseResponse<SchoolInfo>> response) {
		response.setSuccessObject(new AbstractBaseResponseUtils<BaseResponse<SchoolInfo>, SchoolInfo>(parser,new BaseResponse<SchoolInfo>()){

			@Override
			public SchoolInfo parseItem(JsonParser parser) {
				try {
					return SchoolInfo.parse(parser);
				} catch (IOException e) {
					// A read failure for one school is logged and turned into a null item instead
					// of propagating the IOException.
					e.printStackTrace();
					return null;
				}
			}

			@Override
			public String getJsonFildName() {
				return "schools";
			}
			
		}.getResponse());
	}
}
