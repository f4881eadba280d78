/*
 * Mirrors an in-memory map of cookies into SharedPreferences. The constructor reloads each cookie
 * listed under the names key and then drops expired ones. Each change updates the affected entries
 * and the comma-joined names list, then commits. Writes are synchronized, while getCookies reads
 * the concurrent map without the lock.
 */
package com.brinoto.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import cz.msebera.android.httpclient.client.CookieStore;
import cz.msebera.android.httpclient.cookie.Cookie;
import cz.msebera.android.httpclient.impl.cookie.BasicClientCookie;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Cookie store shared by both HTTP clients, kept in SharedPreferences so cookies outlive the
 * process. Each cookie is stored as name, value, domain, path and expiry (ms, 0 for none).
 */
public class PersistentCookieStore implements CookieStore {
    private static final String PREFS_NAME = "CookiePrefsFile";
    private static final String NAMES_KEY = "names";
    private static final String COOKIE_PREFIX = "cookie_";
    private final ConcurrentHashMap<String, Cookie> cookies = new ConcurrentHashMap<String, Cookie>();
    private final SharedPreferences prefs;

    public PersistentCookieStore(Context context) {
        prefs = context.getSharedPreferences(PREFS_NAME, 0);
        String names = prefs.getString(NAMES_KEY, null);
        if (names != null) {
            // A name whose entry is missing or unreadable is skipped instead of failing the load.
            for (String name : TextUtils.split(names, ",")) {
                String encoded = prefs.getString(COOKIE_PREFIX + name, null);
                Cookie cookie = encoded == null ? null : decode(encoded);
                if (cookie != null) {
                    cookies.put(name, cookie);
                }
            }
            // If anything has expired, pruning also rewrites the stored names list.
            clearExpired(new Date());
        }
    }

    /**
     * The store the application registered under "com.brinoto.api.PersistentCookieStore".
     */
    public static PersistentCookieStore fromContext(Context context) {
        PersistentCookieStore store = (PersistentCookieStore) context.getSystemService("com.brinoto.api.PersistentCookieStore");
        if (store == null) {
            store = (PersistentCookieStore) context.getApplicationContext().getSystemService("com.brinoto.api.PersistentCookieStore");
        }
        if (store == null) {
            throw new IllegalStateException("PersistentCookieStore not available");
        }
        return store;
    }

    @Override
    public synchronized void addCookie(Cookie cookie) {
        // The key joins name and domain, so a cookie named "sid" with domain ".host" is stored as
        // "sid.host", and same-named cookies on different domains coexist.
        String name = cookie.getName() + cookie.getDomain();
        SharedPreferences.Editor editor = prefs.edit();
        // An expired cookie is not added; it deletes any stored copy under the same key, which is
        // how a server removes a cookie.
        if (!cookie.isExpired(new Date())) {
            cookies.put(name, cookie);
            editor.putString(COOKIE_PREFIX + name, encode(cookie));
        } else {
            cookies.remove(name);
            editor.remove(COOKIE_PREFIX + name);
        }
        editor.putString(NAMES_KEY, TextUtils.join(",", cookies.keySet()));
        // commit writes synchronously, so this blocks on disk I/O while the lock is held.
        editor.commit();
    }

    @Override
    public List<Cookie> getCookies() {
        // Returns a copy, so callers can iterate while other threads change the store.
        return new ArrayList<Cookie>(cookies.values());
    }

    @Override
    public synchronized boolean clearExpired(Date date) {
        boolean cleared = false;
        SharedPreferences.Editor editor = prefs.edit();
        // Iterates over a copy of the keys because entries are removed inside the loop.
        for (String name : new ArrayList<String>(cookies.keySet())) {
            if (cookies.get(name).isExpired(date)) {
                cookies.remove(name);
                editor.remove(COOKIE_PREFIX + name);
                cleared = true;
            }
        }
        if (cleared) {
            editor.putString(NAMES_KEY, TextUtils.join(",", cookies.keySet()));
        }
        editor.commit();
        return cleared;
    }

    @Override
    public synchronized void clear() {
        SharedPreferences.Editor editor = prefs.edit();
        for (String name : cookies.keySet()) {
            editor.remove(COOKIE_PREFIX + name);
        }
        // Stored entries are removed before the map is cleared, because the map's keys name the
        // entries to delete.
        editor.remove(NAMES_KEY);
        editor.commit();
        cookies.clear();
    }

    private static String encode(Cookie cookie) {
        Date expiry = cookie.getExpiryDate();
        // Fields are newline-separated for decode to split. A missing expiry is written as 0, so a
        // session cookie becomes "sid\nabc\n.host\n/\n0".
        return TextUtils.join("\n", new String[]{cookie.getName(), String.valueOf(cookie.getValue()),
                String.valueOf(cookie.getDomain()), String.valueOf(cookie.getPath()),
                String.valueOf(expiry == null ? 0 : expiry.getTime())});
    }

    private static Cookie decode(String encoded) {
        String[] parts = encoded.split("\n", -1);
        // Any field count other than five is treated as unreadable, and the cookie is dropped.
        if (parts.length != 5) {
            return null;
        }
        BasicClientCookie cookie = new BasicClientCookie(parts[0], parts[1]);
        cookie.setDomain(parts[2]);
        cookie.setPath(parts[3]);
        long expiry = Long.parseLong(parts[4]);
        // 0 means no expiry date, so such a cookie never counts as expired and survives restarts.
        if (expiry != 0) {
            cookie.setExpiryDate(new Date(expiry));
        }
        return cookie;
    }
}
