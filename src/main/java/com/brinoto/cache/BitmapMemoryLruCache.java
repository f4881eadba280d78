/*
 * Caches bitmaps in memory under two limits, total pixel bytes and entry count. put keeps a
 * running byte total, and when either limit is passed it evicts from the least recently used end
 * down to trimPercent of each limit. Eviction therefore frees room in one batch instead of one
 * entry per put.
 */
package com.brinoto.cache;

import android.graphics.Bitmap;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Bitmaps in least-recently-used order, bounded by bytes and by count. When either bound is
 * passed, the oldest entries go until both are back under trimPercent of their bound.
 */
public class BitmapMemoryLruCache<K> {
    /**
     * The third argument, true, gives access order: get moves an entry to the end, so iteration
     * starts at the least recently used one.
     */
    private final LinkedHashMap<K, Bitmap> map = new LinkedHashMap<K, Bitmap>(16, 0.75f, true);
    private final long maxBytes;
    private final int maxCount;
    private final int trimPercent;
    private long bytes;

    public BitmapMemoryLruCache(long maxBytes, int maxCount, int trimPercent) {
        this.maxBytes = maxBytes;
        this.maxCount = maxCount;
        this.trimPercent = trimPercent;
    }

    public synchronized Bitmap get(K key) {
        return key == null ? null : map.get(key);
    }

    public synchronized Bitmap put(K key, Bitmap bitmap) {
        if (key == null || bitmap == null) {
            return null;
        }
        Bitmap old = map.put(key, bitmap);
        // Replacing a key subtracts the old bitmap's size; swapping a 400-byte bitmap for a
        // 1000-byte one adds 600.
        bytes += sizeOf(bitmap) - sizeOf(old);
        if (bytes > maxBytes || map.size() > maxCount) {
            // Example: maxBytes 1000 and trimPercent 75 trim down to 750 bytes.
            trim(maxBytes * trimPercent / 100, maxCount * trimPercent / 100);
        }
        return old;
    }

    public synchronized Bitmap remove(K key) {
        Bitmap old = map.remove(key);
        bytes -= sizeOf(old);
        return old;
    }

    private void trim(long byteLimit, int countLimit) {
        Iterator<Map.Entry<K, Bitmap>> it = map.entrySet().iterator();
        while (it.hasNext() && (bytes > byteLimit || map.size() > countLimit)) {
            bytes -= sizeOf(it.next().getValue());
            it.remove();
        }
    }

    private static long sizeOf(Bitmap bitmap) {
        // Bytes per row times rows; null counts as zero, for keys that were absent or not
        // replaced.
        return bitmap == null ? 0 : (long) bitmap.getRowBytes() * bitmap.getHeight();
    }
}
