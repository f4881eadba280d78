/*
 * Stores valueCount files per string key in one directory, keeps their total length under maxSize
 * by deleting the least recently used entries, and persists its state in an append-only journal.
 * open replays the journal into lruEntries through readJournal and then processJournal. If the
 * journal is missing or cannot be read, open wipes the directory and writes a fresh journal. An
 * Editor writes dirty files, and completeEdit either renames them to clean files and logs CLEAN,
 * or deletes them. get, edit, remove and flush need the journal writer open, and each change may
 * call trimIfNeeded, which evicts and compacts.
 */
package com.brinoto.cache;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.Closeable;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Files on disk, bounded by total size, least recently used dropped first. Each key has valueCount
 * values (files key.0 .. key.valueCount-1 in directory). A journal records every change: "DIRTY
 * key" when an edit starts, "CLEAN key len..." when it is committed, "REMOVE key" and "READ key";
 * it is read back on open and rewritten when it has grown well beyond the live entries.
 */
public final class DiskLruCache implements Closeable {
    /**
     * The magic string and the version line "1" form the header that readJournal checks; if they
     * do not match, open deletes the cache.
     */
    private static final String JOURNAL = "journal", JOURNAL_TMP = "journal.tmp", MAGIC = "libcore.io.DiskLruCache";
    private static final String CLEAN = "CLEAN", DIRTY = "DIRTY", REMOVE = "REMOVE", READ = "READ";

    final File directory;
    final int valueCount;  // values per entry
    private final int appVersion;
    private final long maxSize;
    private final File journalFile, journalFileTmp;
    /**
     * Sum of the lengths of all clean values, updated on commit and remove; trimIfNeeded compares
     * it with maxSize.
     */
    private long size;
    private Writer journalWriter;
    /**
     * Counts journal lines that no longer add state (READ, repeated CLEAN, REMOVE); reset to 0
     * when the journal is rewritten.
     */
    private int redundantOpCount;
    /**
     * Handed to an entry on each successful commit.
     */
    private long nextSequenceNumber;
    /**
     * Access order, so iteration begins at the least recently used key, which trimIfNeeded evicts
     * first.
     */
    private final LinkedHashMap<String, DiskCacheEntry> lruEntries = new LinkedHashMap<String, DiskCacheEntry>(0, 0.75f, true);

    private DiskLruCache(File directory, int appVersion, int valueCount, long maxSize) {
        this.directory = directory;
        this.appVersion = appVersion;
        this.valueCount = valueCount;
        this.maxSize = maxSize;
        this.journalFile = new File(directory, JOURNAL);
        this.journalFileTmp = new File(directory, JOURNAL_TMP);
    }

    public static DiskLruCache open(File directory, int appVersion, int valueCount, long maxSize) throws IOException {
        DiskLruCache cache = new DiskLruCache(directory, appVersion, valueCount, maxSize);
        if (cache.journalFile.exists()) {
            try {
                cache.readJournal();
                cache.processJournal();
                cache.journalWriter = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(cache.journalFile, true), "US-ASCII"));
                return cache;
            } catch (IOException e) {
                // A corrupt or mismatched journal discards the whole cache, and the code below
                // starts over.
                cache.delete();
            }
        }
        directory.mkdirs();
        // A new instance, so no entries or size half-read by the failed attempt remain.
        cache = new DiskLruCache(directory, appVersion, valueCount, maxSize);
        cache.rebuildJournal();
        return cache;
    }

    private void readJournal() throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(journalFile), "US-ASCII"));
        try {
            // The four header lines are joined with "|" so one comparison checks magic, version,
            // appVersion and valueCount; any difference resets the cache.
            String header = MAGIC + "|1|" + appVersion + "|" + valueCount;
            String read = reader.readLine() + "|" + reader.readLine() + "|" + reader.readLine() + "|" + reader.readLine();
            // The header must end with an empty line.
            if (!header.equals(read) || !"".equals(reader.readLine())) {
                throw new IOException("unexpected journal header: " + read);
            }
            String line;
            while ((line = reader.readLine()) != null) {
                readJournalLine(line);
            }
        } finally {
            reader.close();
        }
    }

    private void readJournalLine(String line) throws IOException {
        // Example: "CLEAN photo 120 88" with valueCount 2 splits into 4 parts: key photo, lengths
        // 120 and 88.
        String[] parts = line.split(" ");
        if (parts.length < 2) {
            throw new IOException("unexpected journal line: " + line);
        }
        String key = parts[1];
        // REMOVE drops the key without creating an entry.
        if (parts[0].equals(REMOVE) && parts.length == 2) {
            lruEntries.remove(key);
            return;
        }
        // get on the access-ordered map also moves the key to the most recent end, so replaying
        // READ lines restores recency.
        DiskCacheEntry entry = lruEntries.get(key);
        if (entry == null) {
            entry = new DiskCacheEntry(this, key);
            lruEntries.put(key, entry);
        }
        // A CLEAN line must carry exactly one length per value; any other length count throws
        // below.
        if (parts[0].equals(CLEAN) && parts.length == 2 + valueCount) {
            entry.readable = true;
            entry.currentEditor = null;
            String[] lengths = new String[valueCount];
            System.arraycopy(parts, 2, lengths, 0, valueCount);
            entry.setLengths(lengths);
        } else if (parts[0].equals(DIRTY) && parts.length == 2) {
            // A DIRTY line with no later CLEAN or REMOVE leaves this editor set, and
            // processJournal then deletes the entry.
            entry.currentEditor = new Editor(entry);
        } else if (!(parts[0].equals(READ) && parts.length == 2)) {
            throw new IOException("unexpected journal line: " + line);
        }
    }

    /** Sums the clean sizes; entries left dirty by a crash are deleted. */
    private void processJournal() throws IOException {
        // A leftover temporary journal comes from an interrupted rebuild and is discarded.
        deleteIfExists(journalFileTmp);
        for (Iterator<DiskCacheEntry> i = lruEntries.values().iterator(); i.hasNext(); ) {
            DiskCacheEntry entry = i.next();
            if (entry.currentEditor == null) {
                for (int t = 0; t < valueCount; t++) {
                    size += entry.lengths[t];
                }
            } else {
                entry.currentEditor = null;
                for (int t = 0; t < valueCount; t++) {
                    deleteIfExists(entry.getCleanFile(t));
                    deleteIfExists(entry.getDirtyFile(t));
                }
                i.remove();
            }
        }
    }

    private synchronized void rebuildJournal() throws IOException {
        if (journalWriter != null) {
            journalWriter.close();
        }
        // Written to a temporary file and renamed over the journal, so a crash while rewriting
        // leaves the old journal whole.
        Writer writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(journalFileTmp), "US-ASCII"));
        try {
            writer.write(MAGIC + "\n1\n" + appVersion + "\n" + valueCount + "\n\n");
            for (DiskCacheEntry entry : lruEntries.values()) {
                // Entries with an edit in progress are logged as DIRTY; their commit or abort
                // appends the matching line later.
                writer.write(entry.currentEditor != null ? DIRTY + ' ' + entry.key + '\n'
                        : CLEAN + ' ' + entry.key + entry.joinLengths() + '\n');
            }
        } finally {
            writer.close();
        }
        if (!journalFileTmp.renameTo(journalFile)) {
            throw new IOException("cannot rename " + journalFileTmp);
        }
        journalWriter = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(journalFile, true), "US-ASCII"));
        // The rewritten journal has one line per entry, so no line is redundant.
        redundantOpCount = 0;
    }

    private static void deleteIfExists(File file) throws IOException {
        // A missing file is fine; only a file that exists but cannot be deleted throws.
        if (file.exists() && !file.delete()) {
            throw new IOException("cannot delete " + file);
        }
    }

    /** The values of key, or null when it has none (yet). */
    public synchronized Snapshot get(String key) throws IOException {
        checkNotClosed();
        DiskCacheEntry entry = lruEntries.get(key);
        if (entry == null || !entry.readable) {
            return null;
        }
        InputStream[] ins = new InputStream[valueCount];
        try {
            for (int i = 0; i < valueCount; i++) {
                ins[i] = new FileInputStream(entry.getCleanFile(i));
            }
        } catch (FileNotFoundException e) {
            for (InputStream in : ins) {
                closeQuietly(in);
            }
            return null;
        }
        redundantOpCount++;
        // Logged so that recency survives reopening; append does not flush, so the line reaches
        // disk with a later flush.
        journalWriter.append(READ + ' ' + key + '\n');
        trimIfNeeded();
        return new Snapshot(ins);
    }

    /** An editor for key, or null while another edit of it is in progress. */
    public synchronized Editor edit(String key) throws IOException {
        checkNotClosed();
        DiskCacheEntry entry = lruEntries.get(key);
        if (entry == null) {
            entry = new DiskCacheEntry(this, key);
            lruEntries.put(key, entry);
        } else if (entry.currentEditor != null) {
            return null;
        }
        Editor editor = new Editor(entry);
        entry.currentEditor = editor;
        // Flushed at once so that after a crash the DIRTY line is on disk and the next open
        // deletes the half-written files.
        journalWriter.write(DIRTY + ' ' + key + '\n');
        journalWriter.flush();
        return editor;
    }

    private synchronized void completeEdit(Editor editor, boolean success) throws IOException {
        DiskCacheEntry entry = editor.entry;
        // After the first completeEdit, currentEditor is null, so finishing the same editor twice
        // throws.
        if (entry.currentEditor != editor) {
            throw new IllegalStateException();
        }
        for (int i = 0; i < valueCount; i++) {
            File dirty = entry.getDirtyFile(i);
            // Only values actually written are replaced; an index left unwritten keeps its old
            // clean file and length.
            if (success && dirty.exists()) {
                File clean = entry.getCleanFile(i);
                dirty.renameTo(clean);
                long oldLength = entry.lengths[i];
                entry.lengths[i] = clean.length();
                // Example: a value growing from 100 to 250 bytes raises size by 150.
                size = size - oldLength + entry.lengths[i];
            } else {
                deleteIfExists(dirty);
            }
        }
        redundantOpCount++;
        entry.currentEditor = null;
        // A failed edit of a new entry removes it. A failed edit of an entry that was readable
        // keeps the old values and logs them as CLEAN again.
        if (entry.readable | success) {
            entry.readable = true;
            journalWriter.write(CLEAN + ' ' + entry.key + entry.joinLengths() + '\n');
            if (success) {
                entry.sequenceNumber = nextSequenceNumber++;
            }
        } else {
            lruEntries.remove(entry.key);
            journalWriter.write(REMOVE + ' ' + entry.key + '\n');
        }
        journalWriter.flush();
        trimIfNeeded();
    }

    public synchronized boolean remove(String key) throws IOException {
        checkNotClosed();
        DiskCacheEntry entry = lruEntries.get(key);
        // An entry being edited cannot be removed; it returns false, the same as an unknown key.
        if (entry == null || entry.currentEditor != null) {
            return false;
        }
        for (int i = 0; i < valueCount; i++) {
            deleteIfExists(entry.getCleanFile(i));
            size -= entry.lengths[i];
            entry.lengths[i] = 0;
        }
        redundantOpCount++;
        journalWriter.append(REMOVE + ' ' + key + '\n');
        lruEntries.remove(key);
        trimIfNeeded();
        return true;
    }

    private void trimIfNeeded() throws IOException {
        while (size > maxSize && !lruEntries.isEmpty()) {
            // The first key in access order is the least recently used; remove lowers size, so the
            // loop ends once size is under maxSize or the map is empty.
            remove(lruEntries.entrySet().iterator().next().getKey());
        }
        // Compaction needs at least 2000 redundant lines and at least as many as live entries;
        // 2500 entries with 2100 redundant lines does not rebuild yet.
        if (redundantOpCount >= 2000 && redundantOpCount >= lruEntries.size()) {
            rebuildJournal();
        }
    }

    private void checkNotClosed() {
        // journalWriter is null only after close, so it doubles as the closed flag.
        if (journalWriter == null) {
            throw new IllegalStateException("cache is closed");
        }
    }

    public synchronized void flush() throws IOException {
        checkNotClosed();
        trimIfNeeded();
        journalWriter.flush();
    }

    public synchronized void close() throws IOException {
        // Closing twice does nothing.
        if (journalWriter == null) {
            return;
        }
        // Copied because abort can remove the entry from lruEntries during the loop.
        for (DiskCacheEntry entry : new ArrayList<DiskCacheEntry>(lruEntries.values())) {
            if (entry.currentEditor != null) {
                // Unfinished edits are aborted so their dirty files are deleted and the journal
                // records the final state.
                entry.currentEditor.abort();
            }
        }
        trimIfNeeded();
        journalWriter.close();
        journalWriter = null;
    }

    /** Closes the cache and deletes everything in its directory. */
    public void delete() throws IOException {
        close();
        File[] files = directory.listFiles();
        // listFiles gives null when the directory is missing; nothing is deleted then.
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }

    private static void closeQuietly(Closeable closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (IOException ignored) {
        }
    }

    /** The open value streams of one entry. */
    public static final class Snapshot implements Closeable {
        /**
         * One stream per value, indexed like the values; close releases all of them.
         */
        private final InputStream[] ins;

        Snapshot(InputStream[] ins) {
            this.ins = ins;
        }

        public InputStream getInputStream(int index) {
            return ins[index];
        }

        public void close() {
            for (InputStream in : ins) {
                closeQuietly(in);
            }
        }
    }

    /** Writes the values of one entry; commit makes them visible, abort drops them. */
    public final class Editor {
        final DiskCacheEntry entry;
        /**
         * When true, commit discards the edit instead of publishing it.
         */
        boolean hasErrors;

        Editor(DiskCacheEntry entry) {
            this.entry = entry;
        }

        /** Write errors do not throw; they make commit act as abort. */
        public OutputStream newOutputStream(int index) throws IOException {
            synchronized (DiskLruCache.this) {
                // A stream can be opened only while this editor still owns the entry, that is,
                // before commit or abort.
                if (entry.currentEditor != this) {
                    throw new IllegalStateException();
                }
                // Writes go to the dirty file, so readers of the clean file see the old value
                // until commit.
                return new EditorOutputStream(this, new FileOutputStream(entry.getDirtyFile(index)));
            }
        }

        public void commit() throws IOException {
            if (hasErrors) {
                // The failed edit is completed as unsuccessful, and then the key is removed
                // entirely, so old values are dropped too.
                completeEdit(this, false);
                remove(entry.key);
            } else {
                completeEdit(this, true);
            }
        }

        public void abort() throws IOException {
            // Deletes the dirty files; an entry that was readable keeps its old values.
            completeEdit(this, false);
        }
    }
}
