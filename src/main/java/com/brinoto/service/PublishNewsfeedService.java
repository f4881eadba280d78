/*
 * Publishes a mood or text post in the background as an IntentService. saveText queues an intent
 * carrying the post JSON and mentions. onHandleIntent stores that JSON in a per-user
 * SharedPreferences file, parses it, and for types 2 and 3 calls publishPost. publishPost posts to
 * the API and reports the outcome through onPublishSuccess or onPublishFailure. Those methods
 * update flags in Variables and the shared preferences and send local broadcasts. The preferences
 * field is static and is set in onCreate only when a user is logged in.
 */
package com.brinoto.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.fasterxml.jackson.core.JsonFactory;
import com.brinoto.AppContext;
import com.brinoto.Variables;
import com.brinoto.api.ApiResponseCode;
import com.brinoto.api.ApiUrlHelper;
import com.brinoto.api.ObjectMappedApiResponse;
import com.brinoto.api.RequestParams;
import com.brinoto.api.SystemMessageHelper;
import com.brinoto.apkapi.ApiOKHttpClient;
import com.brinoto.model.PostInfo;
import com.brinoto.utils.Log;
import com.brinoto.utils.StringUtils;
import com.squareup.okhttp.Response;

public class PublishNewsfeedService extends IntentService {

	public static final String TAG = PublishNewsfeedService.class.getSimpleName();
	/**
	 * Static and shared with every instance. It keeps whichever per-user file was last opened in
	 * onCreate.
	 */
	public static SharedPreferences preferences;
	public static final String sharedpreferences_filename_failpostinfo = "sharedpreferences_filename_failpostinfo";
	public static final String sharedpreferences_param_postfail = "sharedpreferences_param_postfail";
	public static final String sharedpreferences_param_postinfostring = "sharedpreferences_param_postinfostring";
	private PostInfo postInfo;
	private String errorMessage;


	public PublishNewsfeedService() {
		super(TAG);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		String userId = "";
		if(AuthHelper.getInstance().getCurrentUser()!=null){
			userId =AuthHelper.getInstance().getCurrentUser().getId();
		}
		if(!TextUtils.isEmpty(userId)){
			preferences = AppContext.getContext().getSharedPreferences(sharedpreferences_filename_failpostinfo+userId, Context.MODE_PRIVATE);
		}
	}

	/**
	 * Only queues the work. Persisting and publishing happen later in onHandleIntent on the
	 * service's worker thread.
	 */
	public static void saveText(String mPostInfo,String mention) {
		Intent i = new Intent(AppContext.getContext(), PublishNewsfeedService.class);
		i.putExtra("param_publish_text_post", mPostInfo);
		i.putExtra("param_publish_mentions", mention);
		i.setAction("action_save_text");
		AppContext.getContext().startService(i);
	}


	@Override
	protected void onHandleIntent(Intent intent) {
		if (StringUtils.equalsNullSafe(intent.getAction(), "action_save_text") ) {
			String mPostInfo = intent.getStringExtra("param_publish_text_post");
			String mentions = intent.getStringExtra("param_publish_mentions");
			String userId = "";
			if(AuthHelper.getInstance().getCurrentUser()!=null){
				userId =AuthHelper.getInstance().getCurrentUser().getId();
			}
			// The raw post JSON is stored before any network call, so PublishNewsfeedHelper can
			// read it back. If onCreate found no user, preferences may still be null here.
			preferences.edit().putString(sharedpreferences_param_postinfostring+userId, mPostInfo).commit();
			try {
				// Only types 2 and 3 are sent. Types 1 and 4, like any other type, are stored but
				// not published. Any exception thrown here, including one rethrown by publishPost,
				// is printed and swallowed.
				postInfo = PostInfo.parse(new JsonFactory().createJsonParser(mPostInfo));
				if (postInfo.getType() == 1) {
				} else if (postInfo.getType() == 2) {
					publishPost(postInfo,mentions);
				} else if (postInfo.getType() == 3) {
					publishPost(postInfo,mentions);
				}else if (postInfo.getType() == 4) {
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Maps type 2 to the mood endpoint; every other type, including 3, maps to the text endpoint.
	 */
	private String getPublishUrl(int type) {
		String mood = "post/publish/text";

		switch (type) {
		case 2:
			mood = "post/publish/mood";
			break;
		case 3:
			mood = "post/publish/text";
			break;
		default:
			break;
		}
		return mood;
	}

		public void publishPost(PostInfo postInfo,String mentions) throws Exception {
			String content = postInfo.getContent();
			String url = getPublishUrl(postInfo.getType());
			final String publishUrl =ApiUrlHelper.buildUrl(url);
			RequestParams requestParams = new RequestParams();
			// An empty or null content is sent as an empty string. The mood id is added only for
			// type-2 posts that have a template, and mentions only when they are non-empty.
			requestParams.put("content", TextUtils.isEmpty(content)?"":content);
			if (postInfo.getType() == 2 && postInfo.getMoodTemplate() != null) {
				requestParams.put("mood", postInfo.getMoodTemplate().getId());
			}
			if(!TextUtils.isEmpty(mentions)){
				requestParams.put("mentions",mentions);
			}
			Response httpResponse = ApiOKHttpClient.fromContext(AppContext.getContext()).post(publishUrl, requestParams);
			// A null response is treated as a failed publish. Only types 2 and 3 call
			// onPublishFailure.
			if (httpResponse == null) {
				if (Log.debugEnabled) {
					Log.error(TAG, "upload  post httpResponse == null");
				}
				if (postInfo.getType() == 2) {
					onPublishFailure(2);
				} else if (postInfo.getType() == 3) {
					onPublishFailure(3);
				}
				Log.info("lp-test",TAG+"-----text-----httpResponse.fail()");
			} else {
				if (Log.debugEnabled) {
					Log.error(TAG, "statusLine=" + httpResponse.code());
				}

				try {
					// The body is read before the status check, so even a non-200 response is
					// parsed. A parse failure falls into the catch below.
					ObjectMappedApiResponse response = new ObjectMappedApiResponse<>(AppContext.getContext(),httpResponse.body().string());
					response.setStatusLine(httpResponse.code());
					// A non-200 status is logged and handled as a failed publish.
					if (httpResponse.code() != 200) {
						// 发表失败
						if (Log.debugEnabled) {
							Log.error(TAG, " err  code=" + httpResponse.code());
						}
						if (postInfo.getType() == 2) {
							onPublishFailure(2);
						} else if (postInfo.getType() == 3) {
							onPublishFailure(3);
						}
					} else {
						// On a 200 status, the outcome depends on the meta code in the body, not
						// on the HTTP status.
						int responseCode = response.getMetaCode();
						if (responseCode == ApiResponseCode.CODE_SUCCESS) {
							if (postInfo.getType() == 2) {
								onPublishSuccess(2);
							} else if (postInfo.getType() == 3) {
								onPublishSuccess(3);
							}
							if (Log.debugEnabled) {
								Log.error(TAG, "uploadPost  post=" + response);
							}
						} else {
							// Meta code 40054 clears the publishing and retry flags and broadcasts
							// the SILENCE action. It does not mark the post as failed in
							// preferences.
							if (responseCode == 40054) {
								Variables.setIsPublishing(false);
								Variables.setIsRetryPost(false);
								LocalBroadcastManager.getInstance(AppContext.getContext()).sendBroadcast(new Intent("com.brinoto.intent.action.SILENCE"));
							} else {
								errorMessage = SystemMessageHelper.getMessage(response.getMetaCode());
								// Other error codes store the server's system messages in
								// Variables and look up a display message before reporting the
								// failure.
								Variables.setContentToLong(response.getSystemMessages());
								if (postInfo.getType() == 2) {
									onPublishFailure(2);
								} else if (postInfo.getType() == 3) {
									onPublishFailure(3);
								}
							}
							Log.info(TAG, "getSystemMessages="+response.getSystemMessages());
							if (Log.debugEnabled) {
								Log.error(TAG, "responseCode=" + response.toString());
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					if (postInfo.getType() == 2) {
						onPublishFailure(2);
					} else if (postInfo.getType() == 3) {
						onPublishFailure(3);
					}
					if (Log.debugEnabled) {
						Log.error(TAG, "error=" + e.getMessage());
					}
					// The error is reported as a failure and then rethrown, where the catch in
					// onHandleIntent prints it.
					throw e;
				}
			}
		}

	/**
	 * Clears the whole per-user preferences file on success, which removes both the stored post
	 * and any failure flag. It then resets the publishing and retry flags and sends the broadcast
	 * that matches the type.
	 */
	private void onPublishSuccess( int postType) {
		Variables.setIsPublishing(false);
		preferences.edit().clear().commit();
		Variables.setIsRetryPost(false);
		Intent intent;
		if (postType == 2) {
			try {
				// Mood posts wait 200 ms before broadcasting, on the worker thread.
				Thread.sleep(200);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			intent = new Intent("action_newsfeed_mood");
			intent.putExtra("action_newsfeed_mood_intent", "action_newsfeed_mood_publish_success");
			LocalBroadcastManager.getInstance(AppContext.getContext()).sendBroadcast(intent);
		} else if (postType == 3) {
			intent = new Intent("action_newsfeed_broadcast");
			intent.putExtra("action_newsfeed_intent", "action_publish_success");
			LocalBroadcastManager.getInstance(AppContext.getContext()).sendBroadcast(intent);			
		} 
	}

	/**
	 * Marks the post as failed under a per-user key while keeping the stored post JSON, so it
	 * stays readable through PublishNewsfeedHelper. It sets the retry flag and sends a fail
	 * broadcast for type 2 or 3.
	 */
	private void onPublishFailure( int postType) {
		Variables.setIsPublishing(false);
		Variables.setIsRetryPost(true);
		String userId = "";
		if(AuthHelper.getInstance().getCurrentUser()!=null){
			userId =AuthHelper.getInstance().getCurrentUser().getId();
		}
		preferences.edit().putBoolean(sharedpreferences_param_postfail+userId, true).commit();
		Intent intent;
		if (postType== 2) {
			try {
				Thread.sleep(200);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			intent = new Intent("action_newsfeed_mood");
			intent.putExtra("action_newsfeed_mood_intent", "action_newsfeed_mood_publish_fail");
			LocalBroadcastManager.getInstance(AppContext.getContext()).sendBroadcast(intent);	
		} else if (postType == 3) {
			intent = new Intent("action_newsfeed_broadcast");
			intent.putExtra("action_newsfeed_intent", "action_publish_fail");
			LocalBroadcastManager.getInstance(AppContext.getContext()).sendBroadcast(intent);
		} 
	}

}
