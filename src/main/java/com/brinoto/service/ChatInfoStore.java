/*
 * Caches chat sessions in memory under a per-conversation key, in a concurrent map shared as a
 * context system service. sessionKey derives the key, storeSession stores under it, and getSession
 * reads back by key.
 */
package com.brinoto.service;

import android.content.Context;
import android.text.TextUtils;

import com.brinoto.model.SessionInfo;
import com.brinoto.model.UserInfo;

import java.util.concurrent.ConcurrentHashMap;

public class ChatInfoStore extends ConcurrentHashMap<String, SessionInfo> {

    public static ChatInfoStore from(Context context) {
        ChatInfoStore store = (ChatInfoStore) context.getSystemService("com.brinoto.service.ChatInfo");
        if (store == null) {
            store = (ChatInfoStore) context.getApplicationContext().getSystemService("com.brinoto.service.ChatInfo");
        }
        if (store == null) {
            throw new IllegalStateException("ChatInfoStore not available");
        }
        return store;
    }

    public static String sessionKey(SessionInfo session) {
        // type 2 sessions are keyed by their third-party id
        if (session.getType() == 2) {
            return session.getThirdId();
        } else {
            // Other sessions join the current user's id and the peer's id with a dot; for example,
            // ids 17 and 42 give "17.42". This needs a logged-in user and a session with a user,
            // or a NullPointerException is thrown.
            return AuthHelper.getInstance().getCurrentUser().getId() + "." + session.getUser().getId();
        }
    }

    /**
     * Builds a bare session whose user carries only the given id.
     */
    public static SessionInfo createForUserId(String userId) {
        SessionInfo session = new SessionInfo();
        UserInfo user = new UserInfo();
        user.setId(userId);
        session.setUser(user);
        return session;
    }

    public void storeSession(SessionInfo session) {
        if (session != null) {
            // A session with the same key replaces the stored one.
            put(sessionKey(session), session);
        }
    }

    public SessionInfo getSession(String key) {
        // Guards against null, which ConcurrentHashMap.get rejects with an exception, and treats
        // an empty key as absent too.
        if (TextUtils.isEmpty(key)) {
            return null;
        } else {
            return super.get(key);
        }
    }
}
