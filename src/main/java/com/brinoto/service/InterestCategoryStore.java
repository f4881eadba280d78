/*
 * Holds a process-wide, in-memory map from category string to InterestInfo. It is reached through
 * getInstance, which creates it on first use.
 */
package com.brinoto.service;

import com.brinoto.model.InterestInfo;

import java.util.concurrent.ConcurrentHashMap;

public class InterestCategoryStore extends ConcurrentHashMap<String, InterestInfo> {
    /**
     * The field is public, so code outside this class can replace or null the shared instance.
     */
    public static InterestCategoryStore instance;

    public static InterestCategoryStore getInstance() {
        if (instance == null) {
            instance = new InterestCategoryStore();
        }
        return instance;
    }



    /**
     * Returns the InterestInfo previously stored under the category, or null if there was none. A
     * null category or interest throws, as ConcurrentHashMap rejects nulls.
     */
    public InterestInfo saveInterest(String category, InterestInfo interest) {
        return super.put(category, interest);
    }
}
