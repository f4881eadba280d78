/*
 * Reads the post that PublishNewsfeedService saved to a per-user SharedPreferences file and
 * reports what kind of post it is. getInstance must be called first, while a user is logged in, so
 * the preferences are bound. getPostType then calls getPostInfoString to fetch the stored JSON and
 * parsePostInfo to turn it into a PostInfo. The context and preferences are static and shared by
 * every caller.
 */
package com.brinoto.service;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.core.JsonParser;
import com.brinoto.model.PostInfo;

import java.io.IOException;

public class PublishNewsfeedHelper {
	private static PublishNewsfeedHelper instance = new PublishNewsfeedHelper();
	private static Context context;
	private static SharedPreferences preferences;

	private PublishNewsfeedHelper() {
	}

	/**
	 * Rebinds the static context on every call. preferences is set only when a user is logged in;
	 * otherwise it keeps its earlier value; while it is unset, getPostInfoString returns an empty string.
	 */
	public static PublishNewsfeedHelper getInstance(Context _context) {
		context = _context;
		String userId = "";
		if (AuthHelper.getInstance().getCurrentUser() != null) {
			userId = AuthHelper.getInstance().getCurrentUser().getId();
		}
		if (!TextUtils.isEmpty(userId)) {
			preferences = _context.getSharedPreferences(PublishNewsfeedService.sharedpreferences_filename_failpostinfo + userId, Context.MODE_PRIVATE);
		}
		return instance;
	}

	/**
	 * Returns 1, 2 or 3 only when the stored post has that type. Returns 0 for a missing post, an
	 * unparseable post or any other type; a stored type of 4, for example, gives 0.
	 */
	public int getPostType() {
		int type = 0;
		PostInfo postInfo = parsePostInfo(getPostInfoString());
		if (postInfo != null) {
			if (postInfo.getType() == 1) {
				type = 1;
			} else if (postInfo.getType() == 2) {
				type = 2;
			} else if (postInfo.getType() == 3) {
				type = 3;
			}
		}
		return type;
	}

	/**
	 * Returns null for empty content. If parsing throws an IOException, the error is printed and
	 * null is returned, because PostInfo.parse never assigned a result to postInfo. Otherwise the
	 * parsed post is returned.
	 */
	public PostInfo parsePostInfo(String content) {
		PostInfo postInfo = null;
		if(TextUtils.isEmpty(content)){
			return null;
		}
		postInfo = new PostInfo();
		JsonParser jsonParser;
		try {
			jsonParser = new JsonFactory().createJsonParser(content);
			postInfo = PostInfo.parse(jsonParser);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return postInfo;
    }

	/**
	 * The key is the post-info parameter name followed by the current user's id. The same key is
	 * written by PublishNewsfeedService.onHandleIntent. With no user logged in, the id part is
	 * empty.
	 */
	public String getPostInfoString() {
		String userId = "";
		if (AuthHelper.getInstance().getCurrentUser() != null) {
			userId = AuthHelper.getInstance().getCurrentUser().getId();
		}
		if (preferences == null) {
			return "";
		}
		return preferences.getString(PublishNewsfeedService.sharedpreferences_param_postinfostring + userId, "");
	}
}
