/*
 * Sends a POST to v2/register with the new user's details and reads the LoginResult under the
 * "data" root field of the reply. Callers start it through addRegisterParams, which fills the
 * parameters, writes a statistics log entry and then triggers the load.
 */
package com.brinoto.api.request;

import android.content.Context;
import android.support.v4.app.LoaderManager;

import com.brinoto.R;
import com.brinoto.api.AbstractApiCallbacks;
import com.brinoto.api.ApiResponse;
import com.brinoto.api.HttpMethod;
import com.brinoto.api.RequestParams;
import com.brinoto.model.RegisterInfo;
import com.brinoto.model.logmodel.LoginResult;
import com.brinoto.statistics.StatisticsManager;

public class NewRegisterRequest extends AbstractRequest{

	public NewRegisterRequest(Context context, LoaderManager loaderManager, AbstractApiCallbacks<LoginResult> callbacks) {
		super(context, loaderManager, R.string.toast_connecting_server, callbacks);
	}

	@Override
	public HttpMethod getMethod() {
		return HttpMethod.POST;
	}

	@Override
	protected String getPath() {
		return "v2/register";
	}

	@Override
	public Object parse(ApiResponse response) {
		// Takes the raw ApiResponse and passes it to the typed parseLoginResult.
		return parseLoginResult(response);
	}

    public LoginResult parseLoginResult(ApiResponse<LoginResult> response){
    	return response.readRootValue("data", LoginResult.class);
    }
	
	public void addRegisterParams(RegisterInfo info){
		RequestParams params = getParams();
		params.put("mobile", info.getMobile());
		params.put("code", info.getCode());
		// Concatenating with an empty string stores the gender as text, so a gender of 1 is sent
		// as "1".
		params.put("gender", "" + info.getGender());
		params.put("name", info.getName());
		params.put("image", info.getImageUuid());
		params.put("academy", info.getAcademyUuid());
		params.put("year", info.getGrade());
		params.put("degree", info.getDegree());
		StatisticsManager.getIntance().addLogEntries("NewRegisterRequest","send register request");
		// Filling the parameters and loading happen in one call, so each call adds the eight
		// fields and fires one request.
		super.load();
	}
}
