/*
 * Detects new screenshots by polling the Pictures/Screenshots and DCIM/Screenshots folders once a
 * second on a background task and calling a listener when new .png or .jpg names appear.
 * startListening stops any previous poll, forgets the names seen so far, then starts a new task if
 * external storage is mounted or not removable. The first pass only records files that already
 * exist, so the listener fires only for files that appear afterwards. The name list is shared
 * between the polling thread and stopPolling, and both synchronize on it.
 */
package com.brinoto.service;

import android.os.Environment;

import com.brinoto.cache.JiemoAsyncTask;
import com.brinoto.utils.FileUtils;
import com.brinoto.utils.Log;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.List;

public class ScreenshotManager {
    static final String TAG = ScreenshotManager.class.getSimpleName();

    /**
     * One File per constructor path, in the same order.
     */
    final File[] directories;

    /**
     * Holds bare file names pooled across all directories, so the same name in both folders counts
     * once.
     */
    List<String> screenshotNames = new ArrayList();

    private static ScreenshotManager instance;

    ScreenShotListener listener;

    private JiemoAsyncTask<Void, Void, Void> pollingTask;

    public ScreenshotManager(String[] paths) {
        directories = new File[paths.length];

        for (int i = 0; i < paths.length; i++) {
            directories[i] = new File(paths[i]);
        }
    }


    /**
     * Lazily creates the singleton with the two public screenshot folders; the paths are resolved
     * only on the first call.
     */
    public static ScreenshotManager getInstance() {
        if (instance == null) {
            final File picSdDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Screenshots");
            final File dcimSdDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Screenshots");

            instance = new ScreenshotManager(new String[]{
                    picSdDir.getPath(), dcimSdDir.getPath()
            });
        }

        return instance;
    }

    private final void startPolling() {
        if (listener == null) return;

        // A new task is created only when there is none or the previous one was cancelled; a task
        // that is still running is kept.
        if (pollingTask == null || pollingTask.isCancelled()) {
            pollingTask = new JiemoAsyncTask<Void, Void, Void>() {
                @Override
                protected Void doInBackground(Void... objects) {
                    boolean firstRun = true;

                    // The loop ends once the listener is cleared or the task is cancelled, and
                    // both are checked on every pass.
                    while (listener != null && !isCancelled()) {

                        for (File directory : directories) {

                            if (directory.exists() && directory.isDirectory()) {

                                // The match ignores case, so "Shot.PNG" is accepted; list returns
                                // null on an I/O error, and that directory is then skipped for
                                // this pass.
                                final String[] files = directory.list(new FilenameFilter() {
                                    @Override
                                    public boolean accept(File file, String name) {
                                        final String lowercaseName = name.toLowerCase();
                                        return (lowercaseName.endsWith(".png") || lowercaseName.endsWith(".jpg"));
                                    }
                                });

                                if (files != null) {
                                    boolean newItems = false;
                                    synchronized (screenshotNames) {
                                        for (String path : files) {
                                            // Names are never removed while polling, so a file
                                            // deleted and re-created under the same name does not
                                            // fire again.
                                            if (!isCancelled() && !screenshotNames.contains(path)) {
                                                screenshotNames.add(path);
                                                Log.error(TAG, "doInBackground: path=" + path);
                                                newItems = true;
                                            }
                                        }
                                    }

                                    // The listener is read once into a local so the null check and
                                    // the call see the same value.
                                    final ScreenShotListener current = listener;
                                    if (!firstRun && newItems && current != null) {
                                        // Fires only after the first pass, once per directory that
                                        // gained files, and always passes null rather than a name.
                                        current.onScreenshotTaken(null);
                                    }
                                }
                            }
                        }
                        // Set after a full pass over every directory, so files found on startup in
                        // either folder never trigger the callback.
                        firstRun = false;


                        try {
                            // Polls once a second; cancel(true) interrupts this sleep and the task
                            // returns.
                            Thread.sleep(1 * 1000);
                        } catch (InterruptedException e) {
                            return null;
                        }
                    }
                    return null;
                }
            };

            // The poll runs as long as a chat is open, so it takes a pool thread of its own: on the
            // serial executor every task queued behind it (the chat's emotion packages) would wait.
            pollingTask.executeOnExecutor(JiemoAsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    private final void stopPolling() {
        if (listener != null) {
            // Clearing the listener also ends the loop on its next check, even if the cancel
            // arrives late.
            listener = null;
        }

        // Are we currently polling
        if (pollingTask != null) {
            // Then lets cancel it
            pollingTask.cancel(true);
            pollingTask = null;
        }

        // Forget the file names seen so far
        synchronized (screenshotNames) {
            screenshotNames.clear();
        }
    }

    public void startListening(ScreenShotListener listener){
        stopPolling();

        final String state = Environment.getExternalStorageState();

        // The listener is stored only when storage is usable; otherwise polling stays stopped and
        // this listener is dropped.
        if (Environment.MEDIA_MOUNTED.equals(state) || !FileUtils.isExternalStorageRemovable()) {
            this.listener = listener;
            startPolling();
        }
    }

    public static interface ScreenShotListener {
        /**
         * Calls from this class always pass null for name.
         */
        public void onScreenshotTaken(String name);
    }
}
