/*
 * Keeps one shared downloader that starts emotion package downloads and remembers packages that
 * need another try. download marks a package pending and hands it to the main-thread handler,
 * which creates a task and keeps it so bindButton can later attach a progress button to it.
 * register and unregister keep a map of package callbacks and a list of packages, which is written
 * as JSON to a per-user file in the background. checkReDownload retries from the map or, when it
 * is empty, from that file, and checkLocalImages queues everything in a server response before
 * running that retry.
 */
package com.brinoto.utils;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.util.ArrayMap;

import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.JsonToken;
import com.brinoto.AppContext;
import com.brinoto.Variables;
import com.brinoto.model.EmotionPackage;
import com.brinoto.model.UserEmotionPackageResponse;
import com.brinoto.service.AuthHelper;
import com.brinoto.service.CustomObjectMapper;
import com.brinoto.widget.EmotionDownloadButton;
import com.brinoto.widget.emojicon.Emojicon;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class EmotionDownloader {
    private static EmotionDownloader instance;
    /**
     * Bound to the main looper, so doDownload runs on the main thread even when download is called
     * from a pool thread, as checkReDownload does.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    List<EmotionDownloadTask> tasks = new ArrayList<EmotionDownloadTask>();
    /**
     * Synchronized because download adds to it from the pool thread in checkReDownload as well as
     * from ordinary callers.
     */
    List<EmotionPackage> pendingPackages = Collections.synchronizedList(new ArrayList<EmotionPackage>());
    List<EmotionPackage> failedPackages;
    private ArrayMap<EmotionPackage, EmotionDownloadCallback> callbacks;

    public static EmotionDownloader getInstance() {
         if (instance == null) {
             instance = new EmotionDownloader();
         }
         return instance;
    }

    public static interface EmotionDownloadCallback {
        public void onProgress(int progress, int total, String packageId);
        public void onSuccess(String packageId);
        public void onFailure(String packageId);
    }

    public boolean isDownloading(EmotionPackage emotionPackage) {
        return pendingPackages.contains(emotionPackage);
    }

    public void download(final EmotionPackage emotionPackage, final EmotionDownloadCallback callback) {
        pendingPackages.add(emotionPackage);
        // With no callback given, this falls back to the one stored by register for this package,
        // so retries from the file path and from checkLocalImages still reach it; it stays null
        // when nothing is stored.
        final EmotionDownloadCallback realCallback = ((callback == null) && !CollectionUtils.isEmpty(callbacks)) ? callbacks.get(emotionPackage) : callback;

        handler.post(new Runnable() {
            @Override
            public void run() {
                doDownload(emotionPackage, realCallback);
            }
        });
    }

    private void doDownload(EmotionPackage emotionPackage, EmotionDownloadCallback callback) {
        EmotionDownloadTask task = new EmotionDownloadTask(this, emotionPackage, callback);
        tasks.add(task);
        task.execute(emotionPackage);
    }

    public void bindButton(EmotionDownloadButton button) {
        if(!CollectionUtils.isEmpty(tasks)) {
            for(EmotionDownloadTask task : tasks) {
                // Matches the button's package id against the task's package id, tolerating nulls,
                // and copies the task's current progress and total so the button shows them at
                // once.
                if(task.getEmotionPackage() != null && StringUtils.equalsNullSafe(button.getPackage(),task.getEmotionPackage().getId())){
                    task.setDownloadButton(button);
                    button.setProgress(task.getProgress());
                    button.setTotal(task.getTotal());
                }
            }
        }

    }

    final String getEmotionDir() {
        File dir = AppContext.getContext().getFilesDir();
        if (dir != null) {
            // Returns the app files dir followed by the separator and "emotions", or null when
            // there is no files dir.
            return dir + File.separator + "emotions";
        }
        return null;
    }

    /**
     * Synchronized because it creates the map and the list lazily. Each call stores the callback,
     * appends the package to the saved list (a second call for the same package adds it twice) and
     * rewrites the file.
     */
    final synchronized void register(EmotionPackage emotionPackage, EmotionDownloadCallback callback) {
        if(callbacks == null) {
            callbacks = new ArrayMap<>();
        }
        if(failedPackages == null) {
            failedPackages = new ArrayList<>();
        }
        callbacks.put(emotionPackage, callback);
        failedPackages.add(emotionPackage);
        saveFailedPackages();
    }

    /**
     * Drops the package from the map and the list, then rewrites the file, which deletes it once
     * the list is empty.
     */
    final void unregister(EmotionPackage emotionPackage) {
        if(!CollectionUtils.isEmpty(callbacks)) {
            callbacks.remove(emotionPackage);
        }
        if(!CollectionUtils.isEmpty(failedPackages)){
            failedPackages.remove(emotionPackage);
        }
        saveFailedPackages();
    }

    private void saveFailedPackages() {
        // An empty or null list deletes the per-user file right away on the calling thread instead
        // of writing an empty array.
        if(CollectionUtils.isEmpty(failedPackages)) {
            File failFile = new File(AppContext.getContext().getFilesDir(), FILE_NAME + AuthHelper.getInstance().getUserUid());
            if (failFile.exists()) {
                failFile.delete();
            }
            return;
        }
        // Copied so the background write serialises a snapshot that later register or unregister
        // calls cannot change mid-write.
        final List<EmotionPackage> packagesToSave = new ArrayList<EmotionPackage>(failedPackages);
        ThreadPoolUtil.execute(new Runnable() {

            @Override
            public void run() {
                CustomObjectMapper objectMapper = CustomObjectMapper.from(AppContext.getContext());
                try {
                    // The file name carries the current user's uid, so each signed-in user has a
                    // separate list.
                    FileUtils.saveToFile(objectMapper.writeValueAsString(packagesToSave), FILE_NAME + AuthHelper.getInstance().getUserUid());
                } catch (JsonProcessingException e) {
                    e.printStackTrace();
                }
            }
        });
    }
    private static final String FILE_NAME = "fail_emotion_pkgs";

    public void checkReDownload() {
        if(!CollectionUtils.isEmpty(callbacks)) {
            // Callbacks in memory take precedence: the file is read only when the map is empty or
            // null.
            for(Map.Entry<EmotionPackage, EmotionDownloadCallback> entry:callbacks.entrySet() ) {
                download(entry.getKey(), entry.getValue());
            }
            Log.info("EmotionDownloader", "------checkReDownload----------内存中存在,直接下载");
        }else {
            ThreadPoolUtil.execute(new Runnable() {

                @Override
                public void run() {
                    File failFile = new File(AppContext.getContext().getFilesDir(), FILE_NAME + AuthHelper.getInstance().getUserUid());
                    if (failFile.exists() && failFile.length() > 0) {
                        Log.info("EmotionDownloader", "------checkReDownload----------内存不存在,从文件中读取");
                        JsonFactory f = new JsonFactory();
                        JsonParser jp = null;
                        try {
                            jp = f.createJsonParser(failFile);
                            // Reads tokens until the array closes, letting EmotionPackage.parse
                            // consume each element; each parsed package is queued with a null
                            // callback.
                            while (jp.nextToken() != JsonToken.END_ARRAY) {
                                EmotionPackage emotionPackage = EmotionPackage.parse(jp);
                                if(emotionPackage != null) {
                                    download(emotionPackage, null);
                                }
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        } finally {
                            if (jp != null) {
                                try {
                                    jp.close();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                }
            });
        }
    }

    final void sendSuccessBroadcast() {
        Log.info("EmotionDownloader", "-------sendSuccessBroadcast----------");
        // Sent through LocalBroadcastManager, so only receivers in this app registered for
        // ACTION_EMOTION_NOTIFY get it.
        LocalBroadcastManager.getInstance(AppContext.getContext()).sendBroadcast(new Intent(ACTION_EMOTION_NOTIFY));
        Variables.addFlag(65536);
    }

    public static final String ACTION_EMOTION_NOTIFY = "emotion_notify";

    public void checkLocalImages(UserEmotionPackageResponse packageResponse) {
        Log.debug("EmotionDownloader", "====== checkLocalImages======");
        if(packageResponse != null) {
            if(!CollectionUtils.isEmpty(packageResponse.getCollection())) {
                // Collection emotions have no package of their own, so they are wrapped in a new
                // package object and downloaded like one.
                EmotionPackage mImageEmotionPackage = new EmotionPackage();
                ArrayList<Emojicon> items = new ArrayList<Emojicon>();
                items.addAll(packageResponse.getCollection());
                mImageEmotionPackage.setEmotions(items);
                download(mImageEmotionPackage, null);
            }
            if(!CollectionUtils.isEmpty(packageResponse.getItems())) {
                for(EmotionPackage item : packageResponse.getItems()) {
                    download(item, null);
                }
            }
        }
        // Runs even for a null response, so stored packages are retried whenever this is called.
        checkReDownload();
    }
}
