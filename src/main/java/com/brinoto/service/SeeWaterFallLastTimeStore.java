/*
 * Maps a version string to a long time value in a process-wide, in-memory map. The map is created
 * on the first getInstance call and read and written through getLastTime and saveLastTime.
 */
package com.brinoto.service;

import android.content.Context;
import android.text.TextUtils;

import java.util.concurrent.ConcurrentHashMap;

public class SeeWaterFallLastTimeStore extends ConcurrentHashMap<String, Long>{
	private static SeeWaterFallLastTimeStore instance;
	
	public static SeeWaterFallLastTimeStore getInstance(Context context) {
		if (instance == null) {
			instance = new SeeWaterFallLastTimeStore();
		}
		return instance;
	}
    /**
     * Overwrites any earlier time for the same version. A null version throws, as
     * ConcurrentHashMap forbids null keys.
     */
    public void saveLastTime(String version, long time){
    	this.put(version, time);
    }
    
    public Long getLastTime(String version){
    	// Empty or null versions return null without a lookup.
    	if(TextUtils.isEmpty(version)){
    		return null;
    	}
    	return super.get(version);
    }
    
}
