/*
 * Classifies the device's active connection through ConnectivityManager and TelephonyManager,
 * records the proxy host and port on mobile links, and provides HTTP helpers: a file upload, a
 * status check, query-string builders and a user-agent string. getProxyState writes the static
 * proxy fields that the two getters read, so it must run first, and the getters return whatever
 * the last mobile check stored. The boolean helpers all go through getNetworkType with the
 * application context, so their answers follow its wifi, mobile and unknown rules.
 */
package com.brinoto.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import cz.msebera.android.httpclient.HttpEntity;
import cz.msebera.android.httpclient.HttpResponse;
import cz.msebera.android.httpclient.util.EntityUtils;

import com.brinoto.AppContext;
import com.brinoto.api.ApiHttpClient;
import com.brinoto.api.ApiUrlHelper;
import com.brinoto.api.RequestParams;
import com.squareup.okhttp.Headers;

import java.io.IOException;
import java.io.InputStream;

public class NetworkUtil
{
	/**
	 * Proxy host from the last getProxyState call that found a mobile link; null until then, and
	 * left unchanged when the link is absent or not mobile.
	 */
	private static String hostIp = null;

	/**
	 * Proxy port paired with hostIp; 0 until first set, and -1 when the system property is empty.
	 */
	private static int hostPort = 0;

	/**
	 * 获取代理的状态
	 *
	 * @param context
	 * @return 0：无可用网络，1：代理方式，2：直连方式
	 */
	public static int getProxyState(Context context)
	{
		int netState = 0;

		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(context.CONNECTIVITY_SERVICE);
		NetworkInfo ni = cm.getActiveNetworkInfo();
		// No active network, or one reported unavailable, gives state 0 without touching the
		// stored proxy fields.
		if (ni == null || !ni.isAvailable())
		{
			netState = 0;
		}
		else if (StringUtils.equalsIgnoreCaseNullSafe(ni.getTypeName(), "mobile"))
		{
			if (Utils.useSystemProxyProperties())
			{
				hostIp = System.getProperty("http.proxyHost");

				String portStr = System.getProperty("http.proxyPort");
				// An unparsable port becomes 0 through NumberUtils.toInt, which sends the link to
				// state 2; an empty one becomes -1, which still passes the non-zero test below.
				hostPort = !TextUtils.isEmpty(portStr) ? NumberUtils.toInt(portStr) : -1;
			}
			else
			{
				hostIp = Proxy.getHost(context);
				hostPort = Proxy.getPort(context);
			}

			// Proxy mode needs both a host and a non-zero port; for example, a host with port 0
			// gives state 2.
			if (!TextUtils.isEmpty(hostIp) && hostPort != 0)
			{
				netState = 1;
			}
			else
			{
				netState = 2;
			}

		}
		else
		{
			// Every available non-mobile link, such as wifi, counts as direct.
			netState = 2;
		}

		return netState;
	}

	public static String getHostIp()
	{
		return hostIp;
	}

	public static int getHostPort()
	{
		return hostPort;
	}

	public enum NetworkType
	{
		NETWORK_UNKNOWN, NETWORK_NONE, NETWORK_WIFI, NETWORK_MOBILE, NETWORK_2G, NETWORK_3G
	}

	public static NetworkType getNetworkType(Context context)
	{
		// Stays UNKNOWN when the active network is available but its type name is neither wifi nor
		// mobile.
		NetworkType netType = NetworkType.NETWORK_UNKNOWN;

		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(context.CONNECTIVITY_SERVICE);
		NetworkInfo ni = cm.getActiveNetworkInfo();
		if (ni == null || !ni.isAvailable())
		{
			netType = NetworkType.NETWORK_NONE;
		}
		else if (StringUtils.equalsIgnoreCaseNullSafe(ni.getTypeName(), "wifi"))
		{
			netType = NetworkType.NETWORK_WIFI;
		}
		else if (StringUtils.equalsIgnoreCaseNullSafe(ni.getTypeName(), "mobile"))
		{
			netType = NetworkType.NETWORK_MOBILE;
			TelephonyManager telephonyManager = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			int type = telephonyManager.getNetworkType();
			// A mobile link whose radio type TelephonyManager cannot tell is reported as UNKNOWN,
			// not MOBILE.
			if (type == TelephonyManager.NETWORK_TYPE_UNKNOWN)
			{
				netType = NetworkType.NETWORK_UNKNOWN;
			}
			// every known mobile type other than GPRS and EDGE ends up as 3G
			else if (type == TelephonyManager.NETWORK_TYPE_GPRS
				|| type == TelephonyManager.NETWORK_TYPE_EDGE)
			{
				netType = NetworkType.NETWORK_2G;
			}
			else
			{
				netType = NetworkType.NETWORK_3G;
			}
		}

		return netType;
	}

	public static boolean isWiFi()
	{
		return getNetworkType(AppContext.getContext()) == NetworkType.NETWORK_WIFI;
	}

	public static boolean isMobileNetwork()
	{
		NetworkType type = getNetworkType(AppContext.getContext());
		return type == NetworkType.NETWORK_MOBILE || type == NetworkType.NETWORK_2G
			|| type == NetworkType.NETWORK_3G;
	}

	public static String getNetworkTypeName(NetworkType networkState)
	{
		// NETWORK_UNKNOWN has no case and keeps this default.
		String name = "Unknown";
		switch (networkState)
		{
			case NETWORK_NONE:
				name = "None";
				break;
			case NETWORK_WIFI:
				name = "WiFi";
				break;
			case NETWORK_MOBILE:
				name = "Mobile";
				break;
			case NETWORK_2G:
				name = "2G";
				break;
			case NETWORK_3G:
				name = "3G";
				break;
		}
		return name;
	}

	public static boolean isFastNetwork(Context context)
	{
		NetworkType networkType = getNetworkType(context);
		// UNKNOWN, NONE and 2G all count as slow.
		return networkType == NetworkType.NETWORK_3G
			|| networkType == NetworkType.NETWORK_WIFI;
	}

	/**
	 * Posts a file from the app's private files directory under the parameter name "file" to the
	 * URL built from apiDomain and update. Returns true only for a 200 response whose body was
	 * read, and false for a null response, a non-200 status or an error while reading;
	 * IOExceptions from opening the file or executing the request propagate.
	 */
	public static boolean uploadFile(String url, String fileName, String apiDomain, boolean update)
		throws IOException
	{
		ApiHttpClient httpClient = ApiHttpClient.fromContext(AppContext.getContext());
		// openFileInput throws if the file is missing, before any request is made.
		InputStream in = AppContext.getContext().openFileInput(fileName);
		HttpResponse response = null;
		try
		{
			RequestParams params = new RequestParams();
			params.put("file", in);
			response = httpClient.execute(ApiHttpClient.buildPostRequest(
					ApiUrlHelper.buildUrlWithScheme(apiDomain, update), params));
		}
		finally
		{
			// The stream is closed here only when no response arrived, for example when execute
			// throws; otherwise the finally block below closes it after the body is handled.
			if (response == null && in != null)
			{
				in.close();
			}
		}
		if (response == null)
		{
			return false;
		}

		try
		{
			if (isResponseError(response))
			{
				// The body is consumed so the connection can be released before returning false.
				EntityUtils.consume(response.getEntity());
				return false;
			}

			HttpEntity entity = response.getEntity();
			// The body is read only to be logged when debugging is on; its content does not affect
			// the result.
			String json = EntityUtils.toString(entity);
			EntityUtils.consume(entity);
			if (Log.debugEnabled)
			{
				Log.debug("Network", "json=" + json);
			}
			return true;
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return false;
		}
		finally
		{
			if (in != null)
			{
				in.close();
			}
		}
	}

	/**
	 * Anything but status 200 counts as an error, so 201 or 304 also return true.
	 */
	public static boolean isResponseError(HttpResponse httpResponse)
	{
		Boolean result;
		if (httpResponse.getStatusLine() == null
			|| (httpResponse.getStatusLine() != null && httpResponse.getStatusLine()
					.getStatusCode() != 200))
		{
			Log.error("Network", "isResponseError(), httpResponse.getStatusLine()="
					+ httpResponse.getStatusLine()
					+ ", httpResponse.getStatusLine().getStattusCode()="
					+ httpResponse.getStatusLine().getStatusCode() + ", is not ok");
			result = Boolean.TRUE;
		}
		else
		{
			result = Boolean.FALSE;
		}
		return result;
	}

	/**
	 * Checks if an active network connection exists or is being established.
	 * 
	 */
	public static boolean checkConnection()
	{
		// Unlike getNetworkType, a link that is still connecting counts as present here.
		final ConnectivityManager connectivityManager = (ConnectivityManager) AppContext
				.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
		final NetworkInfo networkinfo = connectivityManager.getActiveNetworkInfo();
		final boolean connectionEstablished = networkinfo != null
			&& networkinfo.isConnectedOrConnecting();
		if (!connectionEstablished)
		{
			Log.info("Network", "checkConnection - no connection found");
		}
		return connectionEstablished;
	}

	/**
	 * Adds the encoded parameters as a query string, using '?' if the URL has none yet and '&'
	 * otherwise; for example, "/list?x=2" with "a=1" becomes "/list?x=2&a=1". Null params or an
	 * empty parameter string return the URL unchanged.
	 */
	public static String appendParams(String url, RequestParams requestParams)
	{
		if (requestParams != null)
		{
			String httpParamsString = requestParams.getParamString();
			if (!TextUtils.isEmpty(httpParamsString))
			{
				url = url + (url.indexOf("?") == -1 ? "?" : "&") + httpParamsString;
			}
		}
		return url;
	}

	/**
	 * Joins entries with '&' and appends them the way appendParams does, but each entry is the
	 * header name directly followed by its value; for example, headers k1:v1 and k2:v2 on "/list"
	 * give "/list?k1v1&k2v2". Null or empty headers leave the URL unchanged.
	 */
	public static String appendHeaders(String url, Headers headers)
	{
		if (headers == null)
		{
			return url;
		}
		StringBuffer stringBuffer = new StringBuffer();
		for (int i = 0; i < headers.size(); i++)
		{
			String key = headers.name(i);
			String val = headers.value(i);
			if (stringBuffer.length() > 0)
			{
				stringBuffer.append("&");
			}
			stringBuffer.append(key).append(val);
		}
		String httpParamsString = stringBuffer.toString();
		if (!TextUtils.isEmpty(httpParamsString))
		{
			url = url + (url.indexOf("?") == -1 ? "?" : "&") + httpParamsString;
		}
		return url;
	}

	public static String getUserAgent()
	{
		String manufacturer = Build.MANUFACTURER;
		// When manufacturer and brand differ, both are shown as manufacturer/brand; otherwise the
		// manufacturer appears once.
		if (!Build.MANUFACTURER.equals(Build.BRAND))
		{
			manufacturer = String.format("%s/%s", Build.MANUFACTURER, Build.BRAND);
		}
		String userAgent = String.format("jiemo/%s (Android %s; %s; %s;)", BuildUtils.getVersionName(),
				Build.VERSION.RELEASE, manufacturer, Build.MODEL);
		return userAgent;
	}
}
