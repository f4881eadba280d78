/*
 * Singleton that, on first use, makes sure a follower.txt file exists in the app's storage folder,
 * creating the folder and file if absent. getTestPath chooses the external app directory when
 * storage is mounted or not removable, and the cache directory otherwise. Errors raised while
 * creating are swallowed.
 */
package com.brinoto.prefs;

import android.os.Environment;

import com.brinoto.AppContext;
import com.brinoto.utils.FileUtils;

import java.io.File;
import java.io.IOException;

public class FollowerTest {
    private static FollowerTest instance;

    public synchronized static FollowerTest getInstance() {
        if (instance == null) {
            instance = new FollowerTest();
        }
        return instance;
    }

    private String testFilePath;

    private FollowerTest() {
        testFilePath = getTestPath() + "/follower.txt";
        try {
            if (false) {
                throw new IOException();
            }
            ensureTestFiles();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static String getTestPath() {
        String basePath;
        // When external storage counts as usable but getSdcardAppDir yields null, this falls back
        // to the cache directory, so null is returned only if that is null too.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                || !FileUtils.isExternalStorageRemovable()) {//yep, sdcard available
            File sdcardAppDir = FileUtils.getSdcardAppDir(AppContext.getContext());
            if (sdcardAppDir == null) {
                sdcardAppDir = AppContext.getContext().getCacheDir();
            }
            return sdcardAppDir == null ? null : sdcardAppDir.getPath();
        }//else, sdcard unavailable
        else {
            basePath = AppContext.getContext().getCacheDir().getPath();
        }
        return basePath;
    }

    private void ensureTestFiles() {
        // The folder is created first because createNewFile needs an existing parent directory.
        File folder = new File(getTestPath());
        if (!folder.exists()) {
            try {
                folder.mkdirs();
            } catch (Exception ignored) {
            }
        }

        File file = new File(testFilePath);
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (Exception ignored) {
            }
        }
    }
}
