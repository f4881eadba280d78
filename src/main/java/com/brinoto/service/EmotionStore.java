/*
 * Keeps the user's emotion state in memory: favourited emojis ("collections") and installed
 * emotion packages. It persists that state as JSON on a background thread and deletes local image
 * files. A server response fills the lists through updateFromResponse, which also asks
 * EmotionDownloader to check local images. Edits go through removeCollection, addCollection,
 * addLocalPackage and the update methods. Some of these write the state back to a per-user JSON
 * file through saveCurrentState, and some raise a change flag or broadcast. The lists are plain
 * ArrayLists replaced by reference, so callers that obtain them through the getters share the
 * store's own lists.
 */
package com.brinoto.service;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.brinoto.AppContext;
import com.brinoto.Variables;
import com.brinoto.model.EmotionPackage;
import com.brinoto.model.UserEmotionPackageResponse;
import com.brinoto.utils.CollectionUtils;
import com.brinoto.utils.EmotionDownloader;
import com.brinoto.utils.FileUtils;
import com.brinoto.utils.Log;
import com.brinoto.utils.StringUtils;
import com.brinoto.utils.ThreadPoolUtil;
import com.brinoto.widget.EmotionLayout;
import com.brinoto.widget.emojicon.Emojicon;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class EmotionStore {
    private static EmotionStore instance;
    private static final String TAG = EmotionStore.class.getSimpleName();
    /**
     * Optional view that addCollection refreshes after a new favourite is added. It stays null
     * until setEmotionLayout is called.
     */
    private EmotionLayout emotionLayout;
    private List<EmotionPackage> localPackages = new ArrayList<EmotionPackage>();
    private List<EmotionPackage> downloadedPackages = new ArrayList<EmotionPackage>();
    private List<Emojicon > collections = new ArrayList<Emojicon>();
    /**
     * Stored and returned as-is by its accessor pair; nothing else in this class reads it.
     */
    private String newEmotionPackageIds = "";



    public static EmotionStore getInstance() {
        if (instance == null) {
            instance = new EmotionStore();
        }
        return instance;
    }

    /**
     * The store is empty only when both lists are empty. saveCurrentState uses this to skip
     * writing.
     */
    public boolean isEmpty() {
        return CollectionUtils.isEmpty(localPackages) && CollectionUtils.isEmpty(collections);
    }
    public void setEmotionLayout(EmotionLayout emotionLayout){
        this.emotionLayout = emotionLayout;
    }

    /**
     * Builds the path <app files dir>/emotions/<image file name>, for example
     * .../files/emotions/a.png. Returns null when the emoji has no image, and callers must handle
     * that case.
     */
    public static String getEmotionFilePath(Emojicon emoji) {
        return (emoji.getImage() != null) ? (AppContext.getContext().getFilesDir()+File.separator+"emotions"+File.separator+ emoji.getImage().getFileName()) : null;
    }

    /**
     * The loop breaks right after the remove, so the for-each iterator is never advanced past the
     * modification. Continuing the loop would throw ConcurrentModificationException. Only the
     * first match is removed. After removal the state is saved and listeners are notified.
     */
    public void removeCollection(String id){
        for (Emojicon emotion : collections){
            if (StringUtils.equalsNullSafe(id, emotion.getId())) {
                collections.remove( emotion);
                saveCurrentState();
                notifyEmotionChanged();
                break;
            }
        }
    }

    /**
     * Each list is replaced only when the response carries a non-empty one. An empty or null list
     * in the response therefore leaves the current list untouched rather than clearing it.
     */
    public void updateFromResponse(UserEmotionPackageResponse response) {
        if (!CollectionUtils.isEmpty(response.getCollection())) {
            this.collections = response.getCollection();
        }
        if (!CollectionUtils.isEmpty(response.getItems())) {
            this.localPackages = response.getItems();
        }
        EmotionDownloader.getInstance().checkLocalImages(response);
    }

    public void saveResponseAsync(final UserEmotionPackageResponse response) {
        if (response == null) {
            return ;
        }
        // Nothing is written when the response has neither collections nor packages, so an
        // existing saved file is not overwritten with empty data.
        if (CollectionUtils.isEmpty(response.getCollection()) && CollectionUtils.isEmpty(response.getItems())) {
            return;
        }
        // Serialization and the file write run on the thread pool. If Jackson fails, the string
        // stays null and no file is written.
        ThreadPoolUtil.execute(new Runnable() {
            @Override
            public void run() {
                CustomObjectMapper mapper = CustomObjectMapper.from(AppContext.getContext());
                String writeValueAsString = null;
                try {
                    writeValueAsString = mapper.writeValueAsString(response);
                } catch (JsonProcessingException e) {
                    e.printStackTrace();
                }
                if(!TextUtils.isEmpty(writeValueAsString)){
                    // The file name depends on the logged-in user's uid at the moment the task
                    // runs, not at the moment it was queued.
                    FileUtils.saveToFile(writeValueAsString, getEmotionLocalFileName());
                }
            }
        });
    }

    /**
     * Only deletes the local image files for the package's emotions, via deleteEmotionFiles. A
     * null package is ignored.
     */
    public void addEmotionsOfPackage(EmotionPackage p) {
        if (p != null) {
            deleteEmotionFiles(p.getEmotions());
        }
    }

    /**
     * Deletion runs asynchronously over the given list. Files that do not exist are skipped
     * silently, and the result of delete is not checked.
     */
    public void deleteEmotionFiles(final List<Emojicon> emojis) {
        if(CollectionUtils.isEmpty(emojis)){
            return;
        }
        ThreadPoolUtil.execute(new Runnable() {
            @Override
            public void run() {
                for (Emojicon emotion : emojis) {
                    String filePath = getEmotionFilePath(emotion);
                    // emotions without an image have no local file
                    if (filePath == null) {
                        continue;
                    }
                    File file = new File(filePath);
                    if (file.exists()) {
                        file.delete();
                    }
                }

            }
        });
    }

    public void saveCurrentState() {
        if (isEmpty()) {
            return;
        }
        UserEmotionPackageResponse response = new UserEmotionPackageResponse();
        // Copies both lists so the background serializer works on a snapshot and is not affected
        // by later edits to the live lists.
        response.setCollection(new ArrayList<Emojicon>(collections));
        response.setItems(new ArrayList<EmotionPackage>(localPackages));
        saveResponseAsync(response);
    }

    /**
     * Per-user file name: the prefix, then the current user's uid, then .json.
     */
    public String getEmotionLocalFileName() {
        return "jiemo_emotions"+ AuthHelper.getInstance().getUserUid()+".json";
    }

    /**
     * The new favourite is added to the live list and the layout refreshes. Its image is then
     * downloaded by wrapping it in a one-emotion package. The state is not saved to disk here.
     */
    public void addCollection(Emojicon collection) {
        this.collections.add(collection);
        if(emotionLayout!=null){
            emotionLayout.refresh();
        }
        EmotionPackage pkg = new EmotionPackage();
        pkg.setEmotions(Collections.singletonList(collection));
        EmotionDownloader.getInstance().download(pkg,null);
    }

    /**
     * Sends the local "emotion_notify" broadcast and raises flag 65536 in Variables. This is the
     * same flag the add and update methods raise.
     */
    private void notifyEmotionChanged() {
        LocalBroadcastManager.getInstance(AppContext.getContext()).sendBroadcast(new Intent("emotion_notify"));
        Variables.addFlag(65536);
    }

    /**
     * Inserts at the given index only if the package is not already present, as judged by
     * EmotionPackage.equals. An index outside 0..size throws IndexOutOfBoundsException.
     */
    public void addLocalPackage(int index, EmotionPackage pkg) {
        if (!this.localPackages.contains(pkg)) {
            this.localPackages.add(index, pkg);
            Variables.addFlag(65536);
        }
    }
    /**
     * Unlike setCollections, this also raises the change flag.
     */
    public void updateCollections(List<Emojicon > collections) {
        this.collections = collections;
        Variables.addFlag(65536);
    }

    public void updateLocalPackages(List<EmotionPackage> localPackages) {
        this.localPackages = localPackages;
        Variables.addFlag(65536);

    }

    public List<EmotionPackage> getLocalPackages() {
        return localPackages;
    }

    public void setLocalPackages(List<EmotionPackage> localPackages) {
        this.localPackages = localPackages;
    }

    public String getNewEmotionPackageIds() {
        return newEmotionPackageIds;
    }

    public void setNewEmotionPackageIds(String newEmotionPackageIds) {
        this.newEmotionPackageIds = newEmotionPackageIds;
    }

    public List<Emojicon> getCollections() {
        return collections;
    }

    public void setCollections(List<Emojicon> collections) {
        this.collections = collections;
    }

    /**
     * Empties both lists in memory only. The JSON file on disk is left unchanged.
     */
    public void clearAll(){
        collections.clear();
        localPackages.clear();
        Log.info(TAG, "----clearAllEmoji----");
    }
    public boolean hasCollectionId(String checkCollectionId) {
        // An empty id counts as present, so this returns true.
        if(TextUtils.isEmpty(checkCollectionId)){
            return true;
        }
        if(CollectionUtils.isEmpty(collections)){
            return false;
        }
        for(Emojicon collection : collections){
            if(StringUtils.equalsNullSafe(checkCollectionId,collection.getId())){
                return true;
            }
        }
        return false;
    }

}
