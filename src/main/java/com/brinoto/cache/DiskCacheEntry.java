package com.brinoto.cache;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;

/**
 * 一个缓存实体. 
 * 表示一个可缓存的区域. 一个可缓存的区域可能有多个缓存项.
 */
final class DiskCacheEntry {
    final String key;// key

    /** Lengths of this entry's files. */
    final long[] lengths;

    DiskCacheEntry(DiskLruCache diskCache, String key) {
        this.cache = diskCache;
        this.key = key;
        this.lengths = new long[cache.valueCount];
    }

    /**
     * Each length is preceded by a space, so {3, 10} gives " 3 10" and an empty array gives "".
     */
    public String joinLengths() {
    	StringBuilder result = new StringBuilder();
        for (long size : lengths) {
            result.append(' ').append(size);
        }
        return result.toString();
    }

    /**
     * The count must equal cache.valueCount. A count mismatch or a non-numeric value becomes an
     * IOException that names the whole line.
     */
    void setLengths(String[] strings) throws IOException {
        if (strings.length != cache.valueCount) {
            throw invalidLine(strings);
        }

        try {
            for (int i = 0; i < strings.length; i++) {
                lengths[i] = Long.parseLong(strings[i]);
            }
        } catch (NumberFormatException e) {
            throw invalidLine(strings);
        }
    }

    /**
     * This always throws rather than returning, so the throw at the call sites never receives a
     * value.
     */
    private IOException invalidLine(String[] strings) throws IOException {
        throw new IOException("unexpected journal line: "
                + Arrays.toString(strings));
    }

    public File getCleanFile(int i) {
        // Clean files are named key.i under cache.directory; for example, key "abc" with i 0 gives
        // "abc.0".
        return new File(this.cache.directory, this.key + "." + i);
    }

    public File getDirtyFile(int i) {
        // This is the clean name plus ".tmp", so "abc.0" becomes "abc.0.tmp".
        return new File(this.cache.directory, this.key + "." + i + ".tmp");
    }

    boolean readable;
    DiskLruCache.Editor currentEditor;

    long sequenceNumber;
    final DiskLruCache cache;
}
