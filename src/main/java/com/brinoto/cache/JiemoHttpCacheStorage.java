/*
 * Implements the HTTP client's cache storage interface on top of a DiskLruCache in the app cache
 * directory. Utils.hashKey turns each url into a key, and that key maps to one entry with a single
 * value slot (index 0), which the serializer reads or writes as a stream. Every public method is
 * synchronized on the instance, so reads, writes and the swap of the cache field in refresh never
 * interleave. A failed read is reported as a miss, and a failed write aborts its edit.
 */
package com.brinoto.cache;

import android.content.Context;

import com.brinoto.utils.Utils;

import cz.msebera.android.httpclient.client.cache.HttpCacheEntry;
import cz.msebera.android.httpclient.client.cache.HttpCacheEntrySerializer;
import cz.msebera.android.httpclient.client.cache.HttpCacheStorage;
import cz.msebera.android.httpclient.client.cache.HttpCacheUpdateCallback;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * HTTP cache entries on disk (cache dir "http", 50 MB, least recently used dropped first), one
 * file per url (its MD5), written with the given serializer.
 */
public class JiemoHttpCacheStorage implements HttpCacheStorage {
    /**
     * Computed as a long: 50 × 1024 × 1024 = 52,428,800 bytes.
     */
    private static final long MAX_SIZE = 50L * 1024 * 1024;
    private final File directory;
    private final HttpCacheEntrySerializer serializer;
    /**
     * Not final because refresh(true) replaces it with a freshly opened instance.
     */
    private DiskLruCache cache;

    public JiemoHttpCacheStorage(Context context, HttpCacheEntrySerializer serializer) throws IOException {
        this.directory = new File(context.getCacheDir(), "http");
        this.serializer = serializer;
        // Version 1 and one value per entry, matching the single stream index 0 used below; an
        // open failure propagates out of the constructor.
        this.cache = DiskLruCache.open(directory, 1, 1, MAX_SIZE);
    }

    public synchronized HttpCacheEntry getEntry(String url) {
        DiskLruCache.Snapshot snapshot = null;
        try {
            // A null snapshot means there is no entry for this key; any IOException from the
            // lookup or from deserializing is turned into a null return.
            snapshot = cache.get(Utils.hashKey(url));
            return snapshot == null ? null : serializer.readFrom(snapshot.getInputStream(0));
        } catch (IOException e) {
            return null;
        } finally {
            // Closed on every path, including after a read error, so the entry's stream is
            // released.
            if (snapshot != null) {
                snapshot.close();
            }
        }
    }

    public synchronized void putEntry(String url, HttpCacheEntry entry) {
        DiskLruCache.Editor editor = null;
        try {
            // DiskLruCache returns null while another edit of the same key is open; the put is
            // then dropped.
            editor = cache.edit(Utils.hashKey(url));
            if (editor == null) {
                return;
            }
            OutputStream out = editor.newOutputStream(0);
            try {
                serializer.writeTo(entry, out);
            } finally {
                // The stream is closed before commit so all serialized bytes are written when the
                // entry is published.
                out.close();
            }
            editor.commit();
        } catch (IOException e) {
            if (editor != null) {
                try {
                    // Abort discards the partial write so a half-serialized entry is never read
                    // back; a failure of abort itself is ignored.
                    editor.abort();
                } catch (IOException ignored) {
                }
            }
        }
    }

    public synchronized void removeEntry(String url) {
        try {
            cache.remove(Utils.hashKey(url));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public synchronized void updateEntry(String url, HttpCacheUpdateCallback callback) throws IOException {
        // The callback receives null when no entry exists or it could not be read, and returning
        // null leaves storage unchanged; both calls reenter this object's lock, which Java allows.
        HttpCacheEntry updated = callback.update(getEntry(url));
        if (updated != null) {
            putEntry(url, updated);
        }
    }

    /** Writes the journal out; with reopen the cache is closed and read again from disk. */
    public synchronized void refresh(boolean reopen) {
        try {
            cache.flush();
            if (reopen) {
                // The new instance is opened before the old one is closed, so if opening throws,
                // the current cache stays in use.
                DiskLruCache reopened = DiskLruCache.open(directory, 1, 1, MAX_SIZE);
                cache.close();
                cache = reopened;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
