/*
 * Keeps push counters and chat notification ids in two private SharedPreferences files and builds
 * the text shown for a push. One lazily created instance owns both preference handles. Only pushes
 * whose type equals PushType.Message are counted, so the count, reset and request id methods all
 * branch on isMessage. Chat ids come from a shared counter stored under chat_key, always above 20,
 * and each chat key keeps the id it was first given.
 */
package com.brinoto.push;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.TextUtils;

import com.brinoto.AppContext;
import com.brinoto.R;
import com.brinoto.model.PushInfo;
import com.brinoto.prefs.Preferences;

import java.util.HashMap;
import java.util.Map;

/**
 * 和推送相关的各种逻辑、数据算法封装
 * <p>
 * 
 */
public class PushInfoUtils {
	/**
	 * member fields
	 */
	private SharedPreferences pushCountPrefs, chatPushCountPrefs;
	/**
	 * static fields
	 */
	private static PushInfoUtils instance;

	private PushInfoUtils() {
		pushCountPrefs = AppContext.getContext().getSharedPreferences("push_count", Context.MODE_PRIVATE);
		chatPushCountPrefs = AppContext.getContext().getSharedPreferences("chat_push_count", Context.MODE_PRIVATE);
	}

	/**
	 * synchronized so that concurrent first calls create only one instance.
	 */
	public static synchronized PushInfoUtils getInstance() {
		if (null == instance) {
			instance = new PushInfoUtils();
		}

		return instance;
	}

	/**
	 * Returns null rather than an empty map for null or empty input, and skips parts with no '=',
	 * an empty key or an empty value; e.g. "a=1&b=&=2&c=x%20y" gives {a=1, c=x y}. A repeated key
	 * keeps its last value.
	 */
	public static Map<String, String> parseQuery(String query) {
		Map<String, String> params = null;
		if (!TextUtils.isEmpty(query)) {
			params = new HashMap<String, String>();
			String[] queryParts = query.split("&");
			if (queryParts.length > 0) {
				for (String part : queryParts) {
					int position = part.indexOf('=');
					if (position >= 0 && position > 0 && position + 1 < part.length()) {
						String key = Uri.decode(part.substring(0, position));
						String value = Uri.decode(part.substring(position + 1));
						params.put(key, value);
					}
				}
			}
		}

		return params;
	}

	private String pushKey(PushInfo pushInfo) {
		return "push" + pushInfo.getT();
	}

	/**
	 * Returns 0 and writes nothing for non-Message pushes; otherwise it stores the previous count
	 * plus one and returns it.
	 */
	public int increasePushCount(PushInfo pushInfo) {
		int count = 0;
		if (isMessage(pushInfo)) {
			count = getPushCount(pushInfo) + 1;
			pushCountPrefs.edit().putInt(pushKey(pushInfo), count).commit();
		}
		return count;
	}

	public int getPushCount(PushInfo pushInfo) {
		return pushCountPrefs.getInt(pushKey(pushInfo), 0);
	}

	public void resetPushCount(PushInfo pushInfo) {
		if (isMessage(pushInfo)) {
			pushCountPrefs.edit().remove(pushKey(pushInfo)).commit();
		}
	}

	public boolean isMessage(PushInfo pushInfo) {
		return pushInfo != null && pushInfo.getT() == PushType.Message.getValue();
	}

	public int getRequestId(PushInfo pushInfo) {
		// Every Message push gets the same id, its type value 1, while each other push takes a
		// fresh id from Preferences.
		return isMessage(pushInfo) ? pushInfo.getT() : Preferences.get(AppContext.getContext()).getNextPushRequestId();
	}

	public String getPushText(PushInfo pushInfo, int count) {
		String message = pushInfo.getM();
		// With count 3 for a Message push, the push_message string formatted with 3 replaces the
		// pushed text; a count of 1 keeps the push's own text.
		if (count > 1 && pushInfo.getT() == PushType.Message.getValue()) {
			message = AppContext.getContext().getString(R.string.push_message, count);
		}

		return message;
	}

	/**
	 * A stored id above 20 is reused. Otherwise the shared counter is advanced, raised to at least
	 * 21, and saved both as the counter and as this key's id; e.g. a counter of 0 gives 21, and
	 * the next new key gets 22.
	 */
	public int assignChatKey(String key) {
		int chatKey = pushCountPrefs.getInt(key, 0);
		if (chatKey <= 20) {
			chatKey = pushCountPrefs.getInt("chat_key", 0);
			chatKey += 1;
			if (chatKey <= 20) {
				chatKey = 21;
			}
			pushCountPrefs.edit().putInt("chat_key", chatKey).commit();
			pushCountPrefs.edit().putInt(key, chatKey).commit();
		}

		return chatKey;
	}

	public int getChatPushCount(String key) {
		return chatPushCountPrefs.getInt(key, 0);
	}

	public int increaseChatPushCount(String key) {
		int count = getChatPushCount(key) + 1;
		chatPushCountPrefs.edit().putInt(key, count).commit();
		return count;
	}

	public void clearChatPushCounts() {
		// Clears only the chat counts; chat ids are kept in the push_count file and survive.
		chatPushCountPrefs.edit().clear().commit();
	}
}
