/*
 * Keeps a process-wide, in-memory map from user id to an integer code. The shared instance comes
 * from getInstance and is read and written through saveShouldDoWhat and getShouldDoWhat.
 */
package com.brinoto.service;

import android.content.Context;
import android.text.TextUtils;

import java.util.concurrent.ConcurrentHashMap;

public class AddFriendShouldDoWhatStore extends ConcurrentHashMap<String, Integer> {
    private static AddFriendShouldDoWhatStore instance;

    /**
     * The context parameter is ignored. The first call creates the instance without locking.
     */
    public static AddFriendShouldDoWhatStore getInstance(Context context) {
        if (instance == null) {
            instance = new AddFriendShouldDoWhatStore();
        }
        return instance;
    }

    public void saveShouldDoWhat(String userId, int shouldDoWhat) {
        put(userId, shouldDoWhat);
    }

    public Integer getShouldDoWhat(String userId) {
        // Guarding against an empty id keeps a null key away from ConcurrentHashMap.get, which
        // throws NullPointerException on one.
        if (TextUtils.isEmpty(userId)) {
            return null;
        }
        return super.get(userId);
    }


}
