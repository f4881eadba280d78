/*
 * Supplies a URL and a cache filename for loading the daily spank card.
 */
package com.brinoto.listener;

public interface LoadDailySpankCardInterface {

    public String getDailySpankUrl();

    public String getDailySpankCacheFilename();

}
