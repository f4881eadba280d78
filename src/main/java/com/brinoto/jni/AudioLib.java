/*
 * Loads the native library "jiemo" once when the class initializes and exposes static native
 * decode and encode calls, plus one shared read-write lock that callers fetch through getLock.
 */
package com.brinoto.jni;

import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class AudioLib {
    private static ReadWriteLock lock = new ReentrantReadWriteLock();

    public static ReadWriteLock getLock(){
        return lock;
    }
    static{
        // Catching Throwable also catches UnsatisfiedLinkError, so class initialization still
        // succeeds when loading fails.
        try {
            System.loadLibrary("jiemo");
        } catch (Throwable ex) {
            ex.printStackTrace();
        }
    }

    public static native int initDecorder(String filePath, int channel);
    public static native int decorderRead(short[] pcm, int offset, int size);
    public static native void destoryDecorder();
    public static native int audioEncoder(String filePath, String destPath);
}
