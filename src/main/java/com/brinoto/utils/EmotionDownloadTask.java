package com.brinoto.utils;

import android.os.AsyncTask;

import com.brinoto.model.EmotionPackage;
import com.brinoto.model.ImageInfo;
import com.brinoto.service.EmotionStore;
import com.brinoto.widget.EmotionDownloadButton;
import com.brinoto.widget.emojicon.Emojicon;

import java.io.File;
import java.util.List;

/**
 * Downloads every image of an emotion package to EmotionStore's file path for it,
 * reporting progress (images done / total) to the callback and a bound button. A failed package
 * is registered with the downloader for a later retry; a finished one is unregistered.
 */
class EmotionDownloadTask extends AsyncTask<EmotionPackage, Integer, Boolean> {
    private final EmotionDownloader downloader;
    private final EmotionPackage emotionPackage;
    private final EmotionDownloader.EmotionDownloadCallback callback;
    private EmotionDownloadButton downloadButton;
    private int progress;
    private int total;

    EmotionDownloadTask(EmotionDownloader downloader, EmotionPackage emotionPackage, EmotionDownloader.EmotionDownloadCallback callback) {
        this.downloader = downloader;
        this.emotionPackage = emotionPackage;
        this.callback = callback;
        List<Emojicon> emotions = emotionPackage.getEmotions();
        this.total = emotions == null ? 0 : emotions.size();
    }

    public EmotionPackage getEmotionPackage() {
        return emotionPackage;
    }

    public void setDownloadButton(EmotionDownloadButton downloadButton) {
        this.downloadButton = downloadButton;
    }

    public int getProgress() {
        return progress;
    }

    public int getTotal() {
        return total;
    }

    @Override
    protected Boolean doInBackground(EmotionPackage... params) {
        List<Emojicon> emotions = emotionPackage.getEmotions();
        if (downloader.getEmotionDir() == null) {
            return false;
        }
        boolean ok = true;
        for (int i = 0; emotions != null && i < emotions.size() && !isCancelled(); i++) {
            Emojicon emotion = emotions.get(i);
            String path = EmotionStore.getEmotionFilePath(emotion);
            ImageInfo image = emotion.getImage();
            if (path != null && !new File(path).exists()) {
                // the image at its own size (getOriginalUrl is the storage key, not an address)
                ok &= new DownloadTask().downloadFile(image.getUrl(image.getWidth(), image.getHeight()), path) != null;
            }
            publishProgress(i + 1);
        }
        return ok && !isCancelled();
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        progress = values[0];
        if (callback != null) {
            callback.onProgress(progress, total, emotionPackage.getId());
        }
        if (downloadButton != null && downloadButton != callback) {
            downloadButton.onProgress(progress, total, emotionPackage.getId());
        }
    }

    @Override
    protected void onPostExecute(Boolean success) {
        downloader.tasks.remove(this);
        downloader.pendingPackages.remove(emotionPackage);
        if (Boolean.TRUE.equals(success)) {
            downloader.unregister(emotionPackage);
            // a shop package (collected emoji come wrapped in one without an id) joins my packages
            if (emotionPackage.getId() != null) {
                EmotionStore.getInstance().addLocalPackage(0, emotionPackage);
                EmotionStore.getInstance().saveCurrentState();
            }
            downloader.sendSuccessBroadcast();
            if (callback != null) {
                callback.onSuccess(emotionPackage.getId());
            }
            if (downloadButton != null && downloadButton != callback) {
                downloadButton.onSuccess(emotionPackage.getId());
            }
        } else {
            downloader.register(emotionPackage, callback);
            if (callback != null) {
                callback.onFailure(emotionPackage.getId());
            }
            if (downloadButton != null && downloadButton != callback) {
                downloadButton.onFailure(emotionPackage.getId());
            }
        }
    }
}
