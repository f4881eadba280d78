/*
 * Looks up contact display names for a list of ids through an encrypted preference cache that is
 * rebuilt from the phone's contacts at most once every 24 hours. getContactNameMapping chooses
 * between reading the cache and rebuilding it, getCachedNameMapping reads it, and encryptIds turns
 * plain ids into the cache's keys. Each phone number is normalized with
 * NumberUtils.getMobileNumber, then number and name are both DES-encrypted before storage, so an
 * id finds a name only if it equals a normalized number. The preference "mapping_name_interval"
 * holds the time of the last rebuild.
 */
package com.brinoto.utils;

import android.database.Cursor;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.text.TextUtils;

import com.brinoto.AppContext;
import com.brinoto.prefs.Preferences;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class QueryContantUtil {
    public static Map<String, String> getContactNameMapping(List<String> userids) {
        Map<String,String> numbersMap = null;
        long now = System.currentTimeMillis();
        // Defaults to 0 when never stored, so the first call always takes the rebuild branch.
        long lastQueryTime = Preferences.get(AppContext.getContext()).getLong("mapping_name_interval", 0L);
        // Contacts are re-read at most once a day; otherwise the cached mapping is used
        if (now - lastQueryTime < 1000 * 60 * 60 * 24) {
            try {
                numbersMap = getCachedNameMapping(userids);
            } catch (Exception e) {
                e.printStackTrace();
                try {
                    // A failed read drops the cached entries of these ids, so the next call does
                    // not read the same entries again.
                    Preferences.get(AppContext.getContext()).removeAll(encryptIds(userids));
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        } else {
            // The timestamp is written before the query; if the query throws, the catch below puts
            // the old value back so the next call tries again.
            Preferences.get(AppContext.getContext()).setLong("mapping_name_interval", now);
            Map<String, String> numbersMapDES = new ConcurrentHashMap<>();
            try {
                Cursor cursor = AppContext.getContext().getContentResolver().query(Phone.CONTENT_URI,
                        new String[]{Phone.NUMBER, Phone.DISPLAY_NAME},
                        null, null, null);
                if (null != cursor) {
                    DESUtil des = new DESUtil();
                    while (cursor.moveToNext()) {
                        String number = cursor.getString(cursor.getColumnIndexOrThrow(Phone.NUMBER));
                        String displayName = cursor.getString(cursor.getColumnIndexOrThrow(Phone.DISPLAY_NAME));
                        if (!TextUtils.isEmpty(number) && !TextUtils.isEmpty(displayName)) {
                            // A number that normalizes to empty is skipped.
                            number = NumberUtils.getMobileNumber(number);
                            if (!TextUtils.isEmpty(number)) {
                                // A number that appears on several rows keeps the name of its last
                                // row, since put replaces the earlier value.
                                numbersMapDES.put(des.encrypt(number), des.encrypt(displayName));
                            }
                        }
                    }
                    Preferences.get(AppContext.getContext()).setAll(numbersMapDES);
                    cursor.close();
                }

            } catch (Exception e) {
                e.printStackTrace();
                Preferences.get(AppContext.getContext()).setLong("mapping_name_interval", lastQueryTime);
            }
            try {
                // The read goes through the cache even after a failed rebuild, so entries from an
                // earlier rebuild can still be returned.
                numbersMap = getCachedNameMapping(userids);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Null when the id list is empty, or when the cached read threw.
        return numbersMap;
    }

    public static Map<String, String> getCachedNameMapping(List<String> userids) throws UnsupportedEncodingException {
        Map<String, String> numbersMap = null;
        // With no ids the result is null rather than an empty map.
        if (!CollectionUtils.isEmpty(userids)) {
            DESUtil des = new DESUtil();
            Map<String, String> phoneLinkMaps = Preferences.get(AppContext.getContext()).getAll(encryptIds(userids));
            numbersMap = new ConcurrentHashMap<>();
            for (String key : phoneLinkMaps.keySet()) {
                String value = phoneLinkMaps.get(key);
                // Both key and value are decrypted, so the result maps plain ids to plain names.
                numbersMap.put(des.decrypt(key), des.decrypt(value));
            }
        }
        return numbersMap;
    }

    /** The preference keys of the given user ids: each id encrypted as the mapping stores it. */
    private static List<String> encryptIds(List<String> userids) throws UnsupportedEncodingException {
        List<String> userid_des = new ArrayList<>();
        DESUtil des = new DESUtil();
        for (String userid : userids) {
            userid_des.add(des.encrypt(userid));
        }
        return userid_des;
    }

}
