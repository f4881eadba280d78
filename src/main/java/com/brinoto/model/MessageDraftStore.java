/*
 * Keeps one message draft per target uid in an in-memory concurrent map and mirrors the whole map
 * into shared preferences as JSON, under a key ending in the signed-in user's uid. setDraft
 * changes the map and then schedules a background write, while getDraft reads only the map. So
 * drafts stored for a user are visible only after loadCache has run for that uid. cacheLoaded and
 * cacheUid are static and shared by every instance, but each instance has its own map.
 */
package com.brinoto.model;

import android.text.TextUtils;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.brinoto.AppContext;
import com.brinoto.prefs.Preferences;
import com.brinoto.service.AuthHelper;
import com.brinoto.service.CustomObjectMapper;
import com.brinoto.utils.CollectionUtils;
import com.brinoto.utils.Log;
import com.brinoto.utils.ThreadPoolUtil;

import java.io.IOException;
import java.util.concurrent.ConcurrentHashMap;

public class MessageDraftStore {
    /**
     * Created lazily by getInstance on its first call.
     */
    private static MessageDraftStore instance;
    /**
     * Keyed by target uid. loadCache replaces it with a new map on a user switch or on a non-empty
     * parse, so a reference taken earlier may no longer be the live map.
     */
    ConcurrentHashMap<String, MessageDraftInfo> drafts;

    private static boolean cacheLoaded = false;
    private static String cacheUid;

    public MessageDraftStore() {
        drafts = new ConcurrentHashMap<String, MessageDraftInfo>();
    }

    public static MessageDraftStore getInstance() {
        if (instance == null) {
            instance = new MessageDraftStore();
        }
        return instance;
    }

    /**
     * A null info removes the target's draft and saves only if a draft existed. Any non-null info
     * replaces the old draft and always saves. A null targetUid makes ConcurrentHashMap throw
     * NullPointerException.
     */
    public void setDraft(String targetUid, MessageDraftInfo info) {
        if(null == info){
            if(drafts.containsKey(targetUid)) {
                drafts.remove(targetUid);
                saveCache();
            }
        } else {
            drafts.put(targetUid, info);
            saveCache();
        }
    }

    public MessageDraftInfo getDraft(String targetUid) {
        if(null == drafts || drafts.size() == 0) {
            return null;
        }

        return drafts.get(targetUid);
    }

    /**
     * Reads the stored map at most once per user uid. cacheLoaded is set only after a non-empty string parses,
     * so an empty or unparsable value lets a later call try again. A parsed empty map leaves the
     * current drafts in place.
     */
    public void loadCache(){
        String uid = AuthHelper.getInstance().getUserUid();
        // When the user switches, say from uid A to uid B, the drafts in memory are dropped and a
        // reread is forced. On the very first call cacheUid is null, so the current map is kept.
        if(cacheUid != null && !TextUtils.equals(uid, cacheUid)){
            cacheLoaded = false;
            drafts = new ConcurrentHashMap<String, MessageDraftInfo>();
        }
        cacheUid = uid;
        if(!cacheLoaded){
            // A missing key yields the empty default, which skips parsing.
            String s = Preferences.get(AppContext.getContext()).prefs.getString("preference_draft_cache_" + uid, "");

            Log.debug("messageDraft", "readCache     s = " + s);

            if(!TextUtils.isEmpty(s)){
                CustomObjectMapper mapper = CustomObjectMapper.from(AppContext.getContext());
                try {

                    ConcurrentHashMap<String, MessageDraftInfo> map = mapper.readValue(s, new TypeReference<ConcurrentHashMap<String, MessageDraftInfo>>(){});
                    if(!CollectionUtils.isEmpty(map)){
                        drafts = map;
                    }
                    cacheLoaded = true;
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Serializes the whole map on a pool thread and commits it there, so the caller does not wait
     * on storage. The key takes the uid current when the task runs. An empty map still serializes
     * to {}, which is non-empty and gets written, so removing the last draft also clears the
     * stored copy.
     */
    private void saveCache(){
        ThreadPoolUtil.execute(new Runnable() {
            @Override
            public void run() {
                CustomObjectMapper mapper = CustomObjectMapper.from(AppContext.getContext());
                try {
                    String s = mapper.writeValueAsString(drafts);

                    Log.debug("draftStore", "updateCache    s = " + s);

                    if(!TextUtils.isEmpty(s)){
                        Preferences.get(AppContext.getContext()).prefs.edit().putString("preference_draft_cache_" + AuthHelper.getInstance().getUserUid(), s).commit();
                    }
                } catch (JsonProcessingException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
