/*
 * Builds API request URLs from a switchable host plus a fixed /api/ prefix. It appends common
 * query parameters for app version, channel and platform, and adds extra parameters when debug
 * logging is on.
 */
package com.brinoto.api;

import android.text.TextUtils;

import com.brinoto.service.AuthHelper;
import com.brinoto.utils.BuildUtils;
import com.brinoto.utils.Log;

public class ApiUrlHelper {

	/**
	 * Replaced by setApiHost; an empty or null argument restores the default host.
	 */
	private static String apiHost = "api.service.example";

	public static boolean isLocalNet(){
        return apiHost.startsWith("api798");
    }

	public static String buildUrl(String path) {
		boolean secure = Boolean.TRUE;
		return buildUrlWithScheme(path, secure);
	}

	public static String buildUrlWithScheme(String path, boolean secure) {
        return appendCommonParams(String.format("%s://%s%s%s", secure ? "https" : "http", apiHost, "/api/", path));
	}

	/**
	 * Uses the built-in default host even after setApiHost has changed apiHost.
	 */
	public static String buildDefaultHostUrl(String path, boolean secure) {
		return appendCommonParams(String.format("%s://%s%s%s", secure ? "https" : "http", "api.service.example", "/api/", path));
	}

	/**
	 * Picks ? or & depending on whether the URL already has a query, so a path like feed?page=2
	 * gets &appver=... appended.
	 */
	private static String appendCommonParams(String url) {
        StringBuilder sb = new StringBuilder(url);

		if (url.indexOf("?") == -1) {
			sb.append("?");
		} else {
			sb.append("&");
		}

		sb.append("appver").append("=").append(BuildUtils.getApiVersion());
		sb.append("&").append("channel").append("=").append(BuildUtils.getChannel());
		sb.append("&").append("platform").append("=").append("android");
        if (Log.debugEnabled && !TextUtils.isEmpty(AuthHelper.getInstance().getTicket())) {
            sb.append("&");
            sb.append("p").append("=").append(AuthHelper.getInstance().getTicket());
            sb.append("&build=debug");
        }
		return sb.toString();
	}

	public static void setApiHost(String ip) {
		if (!TextUtils.isEmpty(ip)) {
			apiHost = ip;
		} else {
			apiHost = "api.service.example";
		}
	}

	public static String getCurrentApiHost() {
		return apiHost;
	}

}
