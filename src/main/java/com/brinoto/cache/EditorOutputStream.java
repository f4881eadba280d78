/*
 * Forwards writes, flushes and closes unchanged to the wrapped stream. Each IOException they raise
 * is caught and turned into the editor's hasErrors flag, so callers never see the error and must
 * check the flag afterwards.
 */
package com.brinoto.cache;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Output stream that marks its editor as failed instead of throwing on I/O errors.
 */
class EditorOutputStream extends FilterOutputStream {
    /**
     * Editor whose hasErrors flag is set by any failed call; the stream never clears it.
     */
    final DiskLruCache.Editor editor;

    EditorOutputStream(final DiskLruCache.Editor editor, OutputStream out) {
        super(out);
        this.editor = editor;
    }

    @Override
    public void write(int oneByte) {
        try {
            out.write(oneByte);
        } catch (IOException e) {
            editor.hasErrors = true;
        }
    }

    /**
     * Without this override, FilterOutputStream would split a bulk write into single-byte calls,
     * so the whole range goes to the wrapped stream in one call.
     */
    @Override
    public void write(byte[] buffer, int offset, int length) {
        try {
            out.write(buffer, offset, length);
        } catch (IOException e) {
            editor.hasErrors = true;
        }
    }

    @Override
    public void close() {
        try {
            out.close();
        } catch (IOException e) {
            editor.hasErrors = true;
        }
    }

    @Override
    public void flush() {
        try {
            out.flush();
        } catch (IOException e) {
            editor.hasErrors = true;
        }
    }
}
