/*
 * Caches one integer per user id in a process-wide, in-memory map. getInstance returns the shared
 * map, which is created lazily, and saveUserInfo and getUserInfo write and read it.
 */
package com.brinoto.service;

import android.content.Context;
import android.text.TextUtils;

import java.util.concurrent.ConcurrentHashMap;

public class ProfileUserInfoStore extends ConcurrentHashMap<String, Integer>{
	private static ProfileUserInfoStore instance;
	
	public static ProfileUserInfoStore getInstance(Context context) {
		if (instance == null) {
			instance = new ProfileUserInfoStore();
		}
		return instance;
	}
    /**
     * With containChange true, only an existing entry is updated. For example, saving 5 for an
     * unknown id leaves the map unchanged, while saving it for a known id replaces the old value.
     * With containChange false the value is always stored. The containsKey check and the put are
     * two separate steps, not a single atomic one.
     */
    public void saveUserInfo(String userId, int ageAndChar, boolean containChange){
    	if(containChange){
    		if(this.containsKey(userId)){
    			this.put(userId, ageAndChar);
    		}
    	}else{
    		this.put(userId, ageAndChar);
    	}
    }
    
    public Integer getUserInfo(String userId){
    	// An empty id yields null rather than reaching ConcurrentHashMap.get with a null key.
    	if(TextUtils.isEmpty(userId)){
    		return null;
    	}
    	return super.get(userId);
    }
    
}
