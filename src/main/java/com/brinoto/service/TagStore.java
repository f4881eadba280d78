/*
 * Holds a shared thread-safe map from string keys to TagInfo, looked up through the context's
 * named system service and falling back to the application context, throwing when neither provides
 * it.
 */
package com.brinoto.service;

import android.content.Context;

import com.brinoto.model.TagInfo;

import java.util.concurrent.ConcurrentHashMap;

public class TagStore extends ConcurrentHashMap<String, TagInfo> {
	public static TagStore from(Context context) {
		TagStore tagStore = (TagStore) context.getSystemService("com.brinoto.service.TagStore");
		if (tagStore == null) {
			tagStore = (TagStore) context.getApplicationContext()
					.getSystemService("com.brinoto.service.TagStore");
		}
		if (tagStore == null) {
			throw new IllegalStateException("TagStore not available");
		}
		return tagStore;
	}
}
