/*
 * Runs Weibo authorization and then binds the resulting Weibo account to the current user on the
 * server. onCreate builds the auth info from the app key, a redirect address and a comma-separated
 * scope list, creates ssoHandler from it and passes it a SinaAuthListener. That listener later
 * calls bindSina, which sends a BindSinaRequest; both request callbacks finish the activity.
 */
package com.brinoto.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.brinoto.AppContext;
import com.brinoto.R;
import com.brinoto.api.AbstractApiCallbacks;
import com.brinoto.api.ApiResponse;
import com.brinoto.api.request.BindSinaRequest;
import com.brinoto.model.SinaInfo;
import com.brinoto.service.AuthHelper;
import com.brinoto.utils.BuildUtils;
import com.brinoto.utils.ResponseMessage;
import com.brinoto.utils.Toaster;

public class SinaShowProfileActivity extends FragmentActivity {
	/**
	 * Read once when the class is loaded and shared by every instance.
	 */
	public static final String appKey = BuildUtils.getSinaWeiboAppkey();
	private com.sina.weibo.sdk.a.a_2 authInfo;
	private com.sina.weibo.sdk.a.a.a_2 ssoHandler;
	/**
	 * Package-private so SinaAuthListener can write the parsed token here and read it back.
	 */
	com.sina.weibo.sdk.a.b_2 accessToken;


	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		authInfo = new com.sina.weibo.sdk.a.a_2(this, appKey, "http://redirect.example/", 
				"email,direct_messages_read,direct_messages_write,"
				+ "friendships_groups_read,friendships_groups_write,statuses_to_me_read,"
				+ "follow_app_official_microblog,"
				+ "invitation_write");
		ssoHandler = new com.sina.weibo.sdk.a.a.a_2(this, authInfo);
		ssoHandler.a(new SinaAuthListener(this));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Every activity result goes to ssoHandler before the superclass sees it; requestCode is
		// not filtered here.
		ssoHandler.a(requestCode, resultCode, data);
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	final void bindSina(String uid, String token) {
		BindSinaRequest request = new BindSinaRequest(this, getSupportLoaderManager(), new AbstractApiCallbacks<SinaInfo>() {
			@Override
			protected void onSuccessResult(SinaInfo sinaInfo) {
				// The user config is updated and success shown only when the returned info has
				// both a URL and a name; otherwise the activity closes with no message.
				if (sinaInfo != null && !TextUtils.isEmpty(sinaInfo.getUrl())
						&& !TextUtils.isEmpty(sinaInfo.getName())) {
					//重新绑定微博成功
					AuthHelper.getInstance().getCurrentUserConfig().setSina(sinaInfo);
					Toaster.show(AppContext.getContext(), R.string.sina_bind_success);
				}
				finish();
			}
			
			@Override
			protected void onResponse(ApiResponse<SinaInfo> response) {
				// Any response reaching this override is passed to
				// ResponseMessage.showResponseError, and then the activity finishes.
				super.onResponse(response);
				ResponseMessage.showResponseError(AppContext.getContext(), response);
				finish();
			}
		});
		request.bind(uid, token);
	}
}
