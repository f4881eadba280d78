/*
 * Queues local photo paths for upload, sends the photos to the server one at a time, and publishes
 * them as one post once every queued photo has a server image id. Static starters put an action
 * into an Intent, and onHandleIntent either adds entries to the static pendingPhotos queue or
 * resets them to WaitingUpload, then calls doUploadPhotos. doUploadPhotos and checkLocalPhotos
 * call each other once per photo, collecting ids in uploadingIds until their count matches the
 * batch; then the post is published, the batch is removed and local broadcasts go out. The queue
 * is kept in two per-user JSON files: the save file, rewritten before each upload, and the linked
 * file, written on destroy; onCreate merges both back under PHOTO_FILE_LOCK.
 */
package com.brinoto.service;

import android.app.IntentService;
import android.content.Intent;
import android.os.AsyncTask;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.text.format.Formatter;

import com.fasterxml.jackson.core.JsonEncoding;
import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.brinoto.AppContext;
import com.brinoto.Variables;
import com.brinoto.api.ApiResponseCode;
import com.brinoto.api.ApiUrlHelper;
import com.brinoto.api.ObjectMappedApiResponse;
import com.brinoto.api.RequestParams;
import com.brinoto.api.SystemMessageHelper;
import com.brinoto.apkapi.ApiOKHttpClient;
import com.brinoto.location.LocationService;
import com.brinoto.model.ImageInfo;
import com.brinoto.model.LocationInfo;
import com.brinoto.model.UploadPhotoInfo;
import com.brinoto.task.BaseAsyncTask;
import com.brinoto.utils.BitmapUtil;
import com.brinoto.utils.CollectionUtils;
import com.brinoto.utils.FileUtils;
import com.brinoto.utils.Log;
import com.squareup.okhttp.Response;

import lombok.SneakyThrows;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map.Entry;
import java.util.concurrent.Semaphore;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Each instance handles one intent at a time on its worker thread; the queue and the id list are
 * static, so the static helpers and later instances see the same objects.
 */
public class UploadPhotoService extends IntentService {
    private static final String LOG_TAG = "UploadPhotoService";

    /**
     * Actions understood by onHandleIntent; any other action is ignored there.
     */
    private static final String ACTION_SAVE_PHOTO = "action_save_photo";
    private static final String ACTION_REUPLOAD_PHOTO = "action_reupload_photo";
    private static final String ACTION_GET_LOCAL_PHOTO = "action_get_local_upload_photo";

    /**
     * Key of the extra that every local broadcast carries under ACTION_PROFILE_BROADCAST; its
     * value is ACTION_SAVE_PHOTO, ACTION_PUBLISH_SUCCESS or ACTION_PUBLISH_FAIL, which is how
     * receivers tell the three events apart.
     */
    private static final String ACTION_PROFILE_INTENT = "action_profile_intent";
    private static final String ACTION_UPLOAD_PHOTO = "action_upload_photo";
    private static final String ACTION_PUBLISH_SUCCESS = "action_publish_success";
    private static final String ACTION_PUBLISH_FAIL = "action_publish_fail";
    private static final String ACTION_PROFILE_BROADCAST = "action_profile_broadcast";
    /**
     * Extras on the success broadcast: the comma-joined image ids, and the message for a
     * non-success publish code when there is one.
     */
    private static final String EXTRA_PUBLISH_IMAGES = "extra_publish_images";
    private static final String EXTRA_ERROR_MSG = "extra_error_msg";

    /**
     * Extras read by the save action: the list of local paths and the one text shared by all of
     * them.
     */
    private static final String PARAM_UPLOAD_PHOTO_PATHS = "param_upload_photo_paths";
    private static final String PARAM_UPLOAD_PHOTO_TEXT = "param_upload_photo_text";
    /**
     * Read in onHandleIntent with defaults of true for sending the post and false for printing.
     */
    private static final String EXTRA_SEND_POST = "extra_send_post";
    private static final String EXTRA_PRINT_PHOTO = "extra_print_photo";

    /**
     * Pending photos keyed by generated id in insertion order, which is also upload order. It is
     * returned directly by getUploadPhotoInfos, so callers change this same map, and onCreate can
     * replace it with the map read from the files.
     */
    static LinkedHashMap<String, UploadPhotoInfo> pendingPhotos = new LinkedHashMap<>();
    /**
     * Set by setSavedPhotos to the map last written to a file.
     */
    private static LinkedHashMap<String, UploadPhotoInfo> savedPhotos = new LinkedHashMap<>();
    /**
     * Server image ids in upload order; the post is published once this holds as many ids as the
     * map being uploaded holds entries not marked Failed. Cleared at the start of a reupload, on
     * recovery, after publishing, and when an upload fails.
     */
    private static ArrayList<String> uploadingIds = new ArrayList<>();
    /**
     * Held from onDestroy until the linked file is written, so onCreate loads the files only
     * after that write.
     */
    private static final Semaphore PHOTO_FILE_LOCK = new Semaphore(1);
    /**
     * Server message for a publish that returned a non-success meta code, kept until the next
     * success broadcast carries it and clears it.
     */
    private String errorMessage;
    /**
     * Whether a completed batch is published as a post; set from every save, reupload or upload
     * intent.
     */
    private boolean sendPost;
    /**
     * Set only by save intents; a reupload keeps whatever value the last save intent left in this
     * instance.
     */
    private boolean printPhoto;

    public UploadPhotoService() {
        super("UploadPhotoService");
    }

    /**
     * Starts the save action without the send-post or print extras, so onHandleIntent uses true
     * and false.
     */
    public static void savePhotos(ArrayList<String> paths, String text) {
        Intent intent = new Intent(AppContext.getContext(), UploadPhotoService.class);
        intent.putStringArrayListExtra(PARAM_UPLOAD_PHOTO_PATHS, paths);
        intent.putExtra(PARAM_UPLOAD_PHOTO_TEXT, text);
        intent.setAction(ACTION_SAVE_PHOTO);
        AppContext.getContext().startService(intent);
    }

    /**
     * Also sets the print flag, so a failed upload drops its entries from the pending queue and
     * sends a fail broadcast instead of keeping them.
     */
    public static void savePhotosWithPost(ArrayList<String> paths, String text, boolean sendPost) {
        Intent intent = new Intent(AppContext.getContext(), UploadPhotoService.class);
        intent.putStringArrayListExtra(PARAM_UPLOAD_PHOTO_PATHS, paths);
        intent.putExtra(PARAM_UPLOAD_PHOTO_TEXT, text);
        intent.putExtra(EXTRA_SEND_POST, sendPost);
        intent.putExtra(EXTRA_PRINT_PHOTO, true);
        intent.setAction(ACTION_SAVE_PHOTO);
        AppContext.getContext().startService(intent);
    }

    /**
     * Queues a reupload of every pending entry with publishing turned on.
     */
    public static void reuploadPhotos() {
        Intent intent = new Intent(AppContext.getContext(), UploadPhotoService.class);
        intent.setAction(ACTION_REUPLOAD_PHOTO);
        intent.putExtra(EXTRA_SEND_POST, true);
        AppContext.getContext().startService(intent);
    }

    /**
     * The action does nothing in onHandleIntent; its effect is that a service not yet running goes
     * through onCreate, which loads the queue from the files.
     */
    public static void getLocalUploadPhotos() {
        Intent intent = new Intent(AppContext.getContext(), UploadPhotoService.class);
        intent.setAction(ACTION_GET_LOCAL_PHOTO);
        AppContext.getContext().startService(intent);
    }

    /**
     * Same as getLocalUploadPhotos.
     */
    public static void loadLocalUploadPhotos() {
        getLocalUploadPhotos();
    }

    /**
     * Returns the live static queue, not a copy; onCreate may replace it, so a reference held
     * across service starts can point at an old map.
     */
    public static LinkedHashMap<String, UploadPhotoInfo> getUploadPhotoInfos() {
        return pendingPhotos;
    }

    /*
     * ID序列化，为防止用户长时间使用产生的极值问题
     * 采用位循环循环，轮循位24位
     */
    private static final AtomicInteger idSequence = new AtomicInteger(1);

    /**
     * Returns the current sequence value and advances it with a compare-and-set loop, so
     * concurrent callers each get a distinct value. A call that reads 16777215 (0xFFFFFF) returns
     * it and stores 1, so values stay in 1..16777215.
     */
    public static int getDiffId() {
        int index, next;
        do {
            index = idSequence.get();
            next = (index + 1 > 0xFFFFFF) ? 1 : (index + 1);
        } while (!idSequence.compareAndSet(index, next));
        return index;
    }

    /**
     * Checked IO errors from creating or writing the file pass to the caller unchecked.
     */
    @SneakyThrows
    static LinkedHashMap<String, UploadPhotoInfo> writePhotosToFile(LinkedHashMap<String, UploadPhotoInfo> maps, boolean overwrite, String name) {
        // The file name is the given name, an underscore and the current user's id, so each user
        // has separate queue files.
        File uploadFile = FileUtils.getUploadFile(AppContext.getContext(), name + "_" + AuthHelper.getInstance().getCurrentUser().getId());
        Log.debug(LOG_TAG,"-----saveLocalPhotosTask--"+uploadFile.getAbsolutePath());
        // Overwrite replaces the file with exactly the given map; every call in this class passes
        // true.
        if (overwrite) {
            if (uploadFile.exists()) {
                uploadFile.delete();
            }
            uploadFile.createNewFile();
        } else {
            if (!uploadFile.exists()) {//如果文件不存在
                uploadFile.createNewFile();
                Log.debug(LOG_TAG,"------file.createNewFile()------"+uploadFile.createNewFile());
            } else {
                // Without overwrite, an existing file gets the live queue instead: the given
                // entries are copied into pendingPhotos, replacing equal ids, the given map is
                // emptied, and pendingPhotos is what gets written and returned.
                LinkedHashMap<String, UploadPhotoInfo> saveDatas = getUploadPhotoInfos();
                if (saveDatas == null) {
                    saveDatas = new LinkedHashMap<>();
                }
                saveDatas.putAll(maps);
                maps.clear();
                maps = saveDatas;
            }
        }
        // Jackson writes the map as one JSON object keyed by entry id in iteration order, UTF-8
        // encoded.
        ObjectMapper mapper = new ObjectMapper();
        JsonFactory factory = new JsonFactory();
        JsonGenerator generator = factory.createGenerator(uploadFile, JsonEncoding.UTF8);
        mapper.writeValue(generator, maps);
        generator.close();
        setSavedPhotos(maps);
        return maps;
    }

    /**
     * Logs each entry's path, then keeps the map as savedPhotos.
     */
    private static void setSavedPhotos(LinkedHashMap<String, UploadPhotoInfo> dataModels) {
        Iterator<Entry<String, UploadPhotoInfo>> entries = dataModels.entrySet().iterator();
        while (entries.hasNext()) {
            Entry<String, UploadPhotoInfo> entry = entries.next();
            Log.debug(LOG_TAG,"setSaveMaps--- path----=="+entry.getValue().getPath());
        }
        savedPhotos = dataModels;
    }

    /**
     * Clears the id list, merges both files into the live queue, deletes both files, then empties
     * the queue and writes it to the linked file, so it ends with no pending entries and a linked
     * file holding an empty object. Exceptions are printed and swallowed.
     */
    public static void recoverUploadPhotos() {
        try {
            if (!CollectionUtils.isEmpty(uploadingIds)) {
                uploadingIds.clear();
            }
            LinkedHashMap<String, UploadPhotoInfo> maps = getUploadPhotoInfos();
            LinkedHashMap<String, UploadPhotoInfo> linkedMaps = readPhotosFromFile("upload_photo_linked.json");
            LinkedHashMap<String, UploadPhotoInfo> saveMaps = readPhotosFromFile("upload_photo_save.json");
            if (!CollectionUtils.isEmpty(linkedMaps)) {
                maps.putAll(linkedMaps);
                linkedMaps.clear();
            }

            // Save-file entries are merged after the linked ones, so for a shared id the save
            // file's copy wins.
            if (!CollectionUtils.isEmpty(saveMaps)) {
                maps.putAll(saveMaps);
                saveMaps.clear();
            }
            // After the merge both files are deleted; clearLocalPhotos then recreates the linked
            // one.
            File linkedFile = FileUtils.getUploadFile(AppContext.getContext(), "upload_photo_linked.json" + "_" + AuthHelper.getInstance().getCurrentUser().getId());
            File saveFile = FileUtils.getUploadFile(AppContext.getContext(), "upload_photo_save.json" + "_" + AuthHelper.getInstance().getCurrentUser().getId());
            FileUtils.deleteRecursively(linkedFile);
            FileUtils.deleteRecursively(saveFile);

            Log.debug(LOG_TAG,"两个文件夹是否删除成功?"+FileUtils.deleteRecursively(linkedFile)+"----"+FileUtils.deleteRecursively(saveFile));

            // This empties the same map, which is the live queue.
            clearLocalPhotos(maps);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Empties the given map in place and overwrites the linked file with it, returning the written
     * map.
     */
    private static LinkedHashMap<String, UploadPhotoInfo> clearLocalPhotos(LinkedHashMap<String, UploadPhotoInfo> maps) {
        maps.clear();
        Log.debug(LOG_TAG,"deleteLocalPhotoTask---" + maps.size());
        return writePhotosToFile(maps, true, "upload_photo_linked.json");
    }

    /**
     * Empties the live queue without touching either file.
     */
    public static void clearPendingPhotos() {
        if (pendingPhotos != null && !pendingPhotos.isEmpty()) {
            pendingPhotos.clear();
        }
    }

    /**
     * True when any entry is marked Uploading. Entries keep that status after their image is sent
     * until their batch is published and removed, so this stays true between the photos of one
     * batch.
     */
    public static boolean isUploading() {
        if (pendingPhotos != null && !pendingPhotos.isEmpty()) {
            Iterator<Entry<String, UploadPhotoInfo>> iterator = pendingPhotos.entrySet().iterator();
            while (iterator.hasNext()) {
                UploadPhotoInfo uploadPhotoInfo = iterator.next().getValue();
                if (uploadPhotoInfo != null) {
                    if (uploadPhotoInfo.getStatus() == UploadPhotoInfo.Status.Uploading.getValue()) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * True only when both files read back as non-empty maps, or when reading either one throws.
     */
    public static boolean hasUnfinishedUploads() {
        try {
            LinkedHashMap<String, UploadPhotoInfo> linkedHashMaps = UploadPhotoService.readPhotosFromFile("upload_photo_linked.json");
            LinkedHashMap<String, UploadPhotoInfo> saveMaps = UploadPhotoService.readPhotosFromFile("upload_photo_save.json");
            if (!CollectionUtils.isEmpty(linkedHashMaps) && !CollectionUtils.isEmpty(saveMaps)) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return true;
        }

        return false;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.warn(LOG_TAG, "onCreate ...");
        // Blocks until a pending onDestroy write finishes; the release sits in finally so a failed
        // read cannot keep the next onDestroy waiting.
        PHOTO_FILE_LOCK.acquireUninterruptibly();
        try {
            LinkedHashMap<String, UploadPhotoInfo> linkedMaps = readPhotosFromFile("upload_photo_linked.json");
            LinkedHashMap<String, UploadPhotoInfo> saveMaps = readPhotosFromFile("upload_photo_save.json");
            // Save-file entries go on top of the linked ones, so an entry in both keeps its
            // save-file copy; when only the save file exists its map is used as it is.
            if (linkedMaps == null) {
                linkedMaps = saveMaps;
            } else if (!CollectionUtils.isEmpty(saveMaps)) {
                linkedMaps.putAll(saveMaps);
            }

            Log.debug(LOG_TAG,"oncreate()本地是否有待上传文件=="+linkedMaps.size());
            // The map read from the files replaces the static queue object rather than being
            // merged into it.
            if (linkedMaps != null) {
                pendingPhotos = linkedMaps;
            }
        } catch (Exception e) {
            Log.error(LOG_TAG, "getUploadPhotoInfosFromFile failed...");
            e.printStackTrace();
        } finally {
            PHOTO_FILE_LOCK.release();
        }
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // Runs on the IntentService worker thread, one intent at a time, so upload chains from
        // several intents do not overlap in one instance.
        String action = intent.getAction();
        if (ACTION_SAVE_PHOTO.equals(action)) {
            ArrayList<String> paths = intent.getStringArrayListExtra(PARAM_UPLOAD_PHOTO_PATHS);
            String text = intent.getStringExtra(PARAM_UPLOAD_PHOTO_TEXT);
            sendPost = intent.getBooleanExtra(EXTRA_SEND_POST, true);
            printPhoto = intent.getBooleanExtra(EXTRA_PRINT_PHOTO, false);

            // An empty path list neither queues nor uploads anything.
            if (CollectionUtils.isEmpty(paths)) {
                Log.warn(LOG_TAG, "ACTION_SAVE_PHOTO: paths is empty!");
            } else {
                try {
                    // addPhotos returns the whole queue, so this upload also covers earlier
                    // entries that are still waiting.
                    LinkedHashMap<String, UploadPhotoInfo> dataModels = addPhotos(paths, text);
                    broadcastSavePhoto();
                    checkLocalPhotos(dataModels);
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.error(LOG_TAG, "ACTION_SAVE_PHOTO: saveLocalPhotosTask error!!!");
                }

            }
        } else if (ACTION_REUPLOAD_PHOTO.equals(action)) {
            sendPost = intent.getBooleanExtra(EXTRA_SEND_POST, true);
            reuploadPending();
        } else if (ACTION_UPLOAD_PHOTO.equals(action)) {
            sendPost = intent.getBooleanExtra(EXTRA_SEND_POST, true);
            reuploadPending();
        } else if (ACTION_GET_LOCAL_PHOTO.equals(action)) {

        }
    }

    /**
     * Uploads one photo and returns the server's image info, or null when the photo cannot be
     * compressed, the response is null, or the HTTP or meta code is not success. Checked errors
     * pass through unchecked, and a null result makes the caller's id lookup throw.
     */
    @SneakyThrows
    private ImageInfo uploadImage(UploadPhotoInfo uploadPhotoInfo) {
        Log.info(LOG_TAG, "===========uploadPhoto");
        LocationInfo location = LocationService.getInstance().getLastLocation();
        // When a last location is known it goes in the query; latitude 1.5 and longitude 2.5 give
        // upload/image?location=1.5,2.5.
        String url = ApiUrlHelper.buildUrlWithScheme("upload/image" + (location == null ? "" : String.format("?%s=%s,%s", "location", location.getLatitude(), location.getLongitude())), false);
        RequestParams requestParams = new RequestParams();
        ImageInfo imageInfo = null;
        // The photo is compressed from its local path into memory before sending; a null stream
        // skips the request.
        ByteArrayInputStream byteArrayInputStream = BitmapUtil.compressToStream(uploadPhotoInfo.getLocalPath());
        if (byteArrayInputStream != null) {
            requestParams.put("image", byteArrayInputStream);

            if (Log.debugEnabled) {
                Log.error(LOG_TAG, "upload photo size=" + Formatter.formatFileSize(AppContext.getContext(), byteArrayInputStream.available()));
            }
            Response httpResponse = ApiOKHttpClient.fromContext(AppContext.getContext()).post(url, requestParams);
            if (httpResponse == null) {
                if (Log.debugEnabled) {
                    Log.warn(LOG_TAG, "upload  image httpResponse == null");
                }
            } else {
                if (Log.debugEnabled) {
                    Log.debug(LOG_TAG, "StatusCode()=" + httpResponse.code());
                }

                try {

                    ObjectMappedApiResponse response = new ObjectMappedApiResponse(AppContext.getContext(), httpResponse.body().string());
                    response.setStatusLine(httpResponse.code());
                    // Both the HTTP status and the API meta code must signal success; the image
                    // object is read from data.image in the body.
                    if (httpResponse.code() == 200 && response.getMetaCode() == ApiResponseCode.CODE_SUCCESS) {
                        imageInfo = (ImageInfo) response.readNestedValue("data", "image", ImageInfo.class);
                        if (Log.debugEnabled) {
                            Log.debug(LOG_TAG, "uploadImage  image=" + imageInfo);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    throw e;
                }

            }

        }
        return imageInfo;
    }

    /**
     * Publishes the comma-joined image ids with the post text. A null response or a non-200 status
     * throws, which sends doUploadPhotos into its failure path; a 200 with a non-success meta code
     * only stores a message and returns, so the batch is still treated as published.
     */
    @SneakyThrows
    private void publishPost(String ids, String text) {
        String url = ApiUrlHelper.buildUrl("post/publish/images");
        RequestParams requestParams = new RequestParams();
        requestParams.put("images", ids);
        // Empty or null text is sent as an empty string.
        requestParams.put("content", TextUtils.isEmpty(text) ? "" : text);
        Response httpResponse = ApiOKHttpClient.fromContext(AppContext.getContext()).post(url, requestParams);
        if (httpResponse == null) {
            if (Log.debugEnabled) {
                Log.error(LOG_TAG, "upload  image httpResponse == null");
            }
            throw new IOException("publish response is null");
        } else {
            if (Log.debugEnabled) {
                Log.error(LOG_TAG, "statusLine=" + httpResponse.code());
            }

            try {
                ObjectMappedApiResponse response = new ObjectMappedApiResponse(AppContext.getContext(), httpResponse.body().string());
                response.setStatusLine(httpResponse.code());
                if (httpResponse.code() != 200) {
                    if (Log.debugEnabled) {
                        Log.error(LOG_TAG, " err  code=" + httpResponse.code());
                    }
                    throw new IOException("publish status " + httpResponse.code());
                } else {
                    // A non-success meta code is turned into a user message and reported later
                    // with the success broadcast.
                    if (response.getMetaCode() != ApiResponseCode.CODE_SUCCESS) {
                        errorMessage = SystemMessageHelper.getMessage(response.getMetaCode());
                        if (Log.debugEnabled) {
                            Log.error(LOG_TAG, "responseCode=" + response.toString());
                        }
                    } else {
                        if (Log.debugEnabled) {
                            Log.error(LOG_TAG, "uploadPost  post=" + response);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                if (Log.debugEnabled) {
                    Log.error(LOG_TAG, "error=" + e.getMessage());
                }
                throw e;
            }
        }
    }

    /**
     * Resets every pending entry, Failed ones included, to WaitingUpload and starts the upload
     * chain; the id list is cleared first because the whole queue is sent again. Errors are logged
     * and end with a save broadcast so listeners refresh.
     */
    private void reuploadPending() {

        if (!CollectionUtils.isEmpty(uploadingIds)) {
            uploadingIds.clear();
        }
        LinkedHashMap<String, UploadPhotoInfo> linkedHashMap;
        try {
            linkedHashMap = new LinkedHashMap<>();
            linkedHashMap = getUploadPhotoInfos();

            if (!CollectionUtils.isEmpty(linkedHashMap)) {
                Iterator<Entry<String, UploadPhotoInfo>> iterator = linkedHashMap.entrySet().iterator();
                while (iterator.hasNext()) {
                    Entry<String, UploadPhotoInfo> entry = iterator.next();
                    UploadPhotoInfo photoInfo = entry.getValue();
                    photoInfo.setStatus(UploadPhotoInfo.Status.WaitingUpload.getValue());
                    Log.debug(LOG_TAG,"getUploadPhotoInfos--- path----=="+photoInfo.getPath());
                }
                // Sent before uploading so listeners see the reset statuses.
                broadcastSavePhoto();
                doUploadPhotos(linkedHashMap);
            } else {
                broadcastSavePhoto();
            }
        } catch (Exception e) {
            Log.error(LOG_TAG, "reuploadPhotoTask: error!!!");
            broadcastSavePhoto();
            e.printStackTrace();
        }
    }

    /**
     * Starts another doUploadPhotos pass while the map has entries; each pass uploads at most one
     * photo and ends by calling back here, so a batch of n photos nests about n levels of calls.
     * Errors end with a save broadcast.
     */
    private void checkLocalPhotos(LinkedHashMap<String, UploadPhotoInfo> maps) {
        if (!CollectionUtils.isEmpty(maps)) {
            try {
                Log.debug(LOG_TAG,"-----checkLocalPhotoTask--maps.size()"+maps.size());
                doUploadPhotos(maps);
            } catch (Exception e) {
                Log.error(LOG_TAG, "doUploadPhoto: error!");
                broadcastSavePhoto();
                e.printStackTrace();
            }
        } else {
            Log.warn(LOG_TAG, "checkLocalPhotoTask: no upload photo task!!!");
        }
    }

    /**
     * Reads a per-user queue file into an ordered map; returns null when the file does not exist
     * and throws IOException when it cannot be read or parsed.
     */
    public static LinkedHashMap<String, UploadPhotoInfo> readPhotosFromFile(String name) throws IOException {
        LinkedHashMap<String, UploadPhotoInfo> linkedHashMaps = null;
        File uploadFile = FileUtils.getUploadFile(AppContext.getContext(), name  + "_" + AuthHelper.getInstance().getCurrentUser().getId());

        if (!uploadFile.exists()) {//如果文件不存在
            Log.debug(LOG_TAG,"-----getUploadPhotoInfosFromFile--文件不存在=");
            linkedHashMaps = null;
        }else{
            FileInputStream is = new FileInputStream(uploadFile);
            CustomObjectMapper objectMapper = CustomObjectMapper.from(AppContext.getContext());
            // The map type keeps the file's key order and turns each value into an
            // UploadPhotoInfo.
            JavaType javaType = objectMapper.getTypeFactory().constructMapType(LinkedHashMap.class, String.class, UploadPhotoInfo.class);
            linkedHashMaps = objectMapper.readValue(is, javaType);
        }

        return linkedHashMaps;
    }

    /**
     * Adds one entry per path, all with the same text, then returns the live queue including
     * entries that were already there.
     */
    private LinkedHashMap<String, UploadPhotoInfo> addPhotos(List<String> paths, String text) {
        for (String path : paths) {
            UploadPhotoInfo photoInfo = new UploadPhotoInfo();
            // The id is the current milliseconds followed directly by the sequence value; 5000 and
            // 7 give "50007".
            photoInfo.setId(String.valueOf(System.currentTimeMillis()) + getDiffId());
            photoInfo.setPath(path);
            photoInfo.setText(text);
            pendingPhotos.put(photoInfo.getId(), photoInfo);
        }

        return pendingPhotos;
    }

    /**
     * One step of the upload chain. Example: two Waiting entries and one Failed; the first pass
     * collects one id against a batch of two, the second reaches two and publishes, and the third
     * finds only the Failed entry, so it broadcasts and stops.
     */
    private void doUploadPhotos(LinkedHashMap<String, UploadPhotoInfo> maps) {
        Log.info(LOG_TAG, "===========doUploadPhoto");
        Log.info(LOG_TAG, "===========maps.size()=" + maps.size());

        // Written before the chosen entry is marked Uploading, so the file records it as
        // WaitingUpload and a restart sends it again.
        writePhotosToFile(maps, true, "upload_photo_save.json");
        UploadPhotoInfo uploadPhotoInfo = null;
        boolean finished = false;
        Iterator<Entry<String, UploadPhotoInfo>> iterator = maps.entrySet().iterator();
        while (iterator.hasNext()) {
            Entry<String, UploadPhotoInfo> entry = iterator.next();
            UploadPhotoInfo photoInfo = entry.getValue();

            // Only WaitingUpload entries are picked; Uploading entries already have an id, and
            // Failed ones wait for a reupload.
            if (photoInfo.getStatus() == UploadPhotoInfo.Status.WaitingUpload.getValue()) {
                uploadPhotoInfo = photoInfo;
                Log.warn(LOG_TAG, "uploading->" + photoInfo.getPath());
                break;
            }
        }

        try {
            if (uploadPhotoInfo != null) {
                uploadPhotoInfo.setStatus(UploadPhotoInfo.Status.Uploading.getValue());
                ImageInfo imageInfo = uploadImage(uploadPhotoInfo);
                // A null image info throws here and takes the failure path.
                String imageId = imageInfo.getId();
                // An empty id, or one already collected, is rejected by throwing, so the failure
                // path runs instead of adding it.
                if (TextUtils.isEmpty(imageId) || uploadingIds.contains(imageId)) {
                    throw new NullPointerException("imageId is null");
                } else {
                    uploadingIds.add(imageId);
                    Log.debug(LOG_TAG,"sUploadPhotoIdList.size()=--------->" + uploadingIds.size() + "||maps.size()="+maps.size());
                    // Publish only once every entry in the map has a server id. Entries still marked
                    // Failed from an earlier upload wait for a reupload and are left out.
                    List<UploadPhotoInfo> batch = new ArrayList<>();
                    for (UploadPhotoInfo info : maps.values()) {
                        if (info.getStatus() != UploadPhotoInfo.Status.Failed.getValue()) {
                            batch.add(info);
                        }
                    }
                    if (uploadingIds.size() == batch.size()) {
                        // Ids are joined in upload order with commas; ids a and b give "a,b".
                        StringBuilder builder = new StringBuilder();
                        for (String id : uploadingIds) {
                            if (builder.length() > 0) {
                                builder.append(",");
                            }
                            builder.append(id);
                        }
                        String ids = builder.toString();
                        Log.debug(LOG_TAG,"StringBuilder----ids------>"+ids);
                        if (!TextUtils.isEmpty(ids)) {
                            // With sendPost false the batch is still removed and reported as
                            // published, but no request is made.
                            if (sendPost) {
                                publishPost(ids, uploadPhotoInfo.getText());
                            }

                            // maps is normally pendingPhotos, so this empties the shared queue but
                            // for the Failed entries and the next step finds nothing to upload.
                            maps.values().removeAll(batch);
                            uploadingIds.clear();
                            broadcastPublishSuccess(ids);

                            // The save file is deleted after a publish and written again only if
                            // another pass runs, which happens when Failed entries remain.
                            File saveFile = FileUtils.getUploadFile(AppContext.getContext(), "upload_photo_save.json" + "_" + AuthHelper.getInstance().getCurrentUser().getId());
                            FileUtils.deleteRecursively(saveFile);

                            Log.debug(LOG_TAG,"是否删除成功?"+FileUtils.deleteRecursively(saveFile));
                        }

                    }
                }
                // Reached after an upload, whether or not it published; when no entry was waiting
                // this stays false and the chain stops.
                finished = true;
            }
        } catch (Exception e) {
            Log.info(LOG_TAG, "===========catch Exception");
            // Marking every entry Failed ends the chain, because the next call finds no waiting
            // entry. Entries already Failed before this upload are kept apart.
            List<UploadPhotoInfo> batch = new ArrayList<>();
            for (Entry<String, UploadPhotoInfo> uploadPhotoInfoEntry : maps.entrySet()) {
                UploadPhotoInfo info = uploadPhotoInfoEntry.getValue();
                if (info.getStatus() != UploadPhotoInfo.Status.Failed.getValue()) {
                    batch.add(info);
                }
                // Every entry, including ones already sent in this batch, becomes Failed and needs
                // a reupload.
                info.setStatus(UploadPhotoInfo.Status.Failed.getValue());
            }

            broadcastSavePhoto();
            // A reupload sends every entry again, so the ids collected so far are dropped.
            uploadingIds.clear();
            // Set only by savePhotosWithPost; drops this upload's entries instead of keeping them
            // for a later reupload.
            if (printPhoto) {
                // Only this attempt's entries are removed; entries that were Failed before stay
                // queued.
                maps.values().removeAll(batch);
                broadcastPublishFail();
            }
            e.printStackTrace();
            // The next pass rewrites the save file with the Failed statuses and then stops, as
            // nothing is waiting.
            finished = true;
        }
        // after an upload attempt, continue with the next waiting photo
        if (finished) {
            checkLocalPhotos(maps);
        } else {
            // No entry was waiting, so listeners are told to refresh and the chain ends.
            broadcastSavePhoto();
        }
    }

    /**
     * All three broadcasts use one action and differ in the ACTION_PROFILE_INTENT extra;
     * LocalBroadcastManager delivers them only to receivers in this app process.
     */
    private void broadcastSavePhoto() {
        Intent profileIntent = new Intent(ACTION_PROFILE_BROADCAST);
        profileIntent.putExtra(ACTION_PROFILE_INTENT, ACTION_SAVE_PHOTO);
        LocalBroadcastManager.getInstance(AppContext.getContext()).sendBroadcast(profileIntent);
    }

    private void broadcastPublishSuccess(String ids) {
        Variables.enabled = true;
        Intent profileIntent = new Intent(ACTION_PROFILE_BROADCAST);
        profileIntent.putExtra(ACTION_PROFILE_INTENT, ACTION_PUBLISH_SUCCESS);
        profileIntent.putExtra(EXTRA_PUBLISH_IMAGES, ids);
        // The stored message is sent once and then cleared so a later batch does not repeat it.
        if (!TextUtils.isEmpty(errorMessage)) {
            profileIntent.putExtra(EXTRA_ERROR_MSG, errorMessage);
            errorMessage = null;
        }
        LocalBroadcastManager.getInstance(AppContext.getContext()).sendBroadcast(profileIntent);
    }

    private void broadcastPublishFail() {
        Log.info(LOG_TAG, "===========sendFailBroadcast");
        Intent profileIntent = new Intent(ACTION_PROFILE_BROADCAST);
        profileIntent.putExtra(ACTION_PROFILE_INTENT, ACTION_PUBLISH_FAIL);
        LocalBroadcastManager.getInstance(AppContext.getContext()).sendBroadcast(profileIntent);
    }

    @Override
    public void onDestroy() {
        Log.debug(LOG_TAG, "onDestroy()");
        // Queued before super.onDestroy; the lock taken inside keeps a new onCreate from reading
        // the files until the write finishes.
        serializePhotosAsync();
        super.onDestroy();
    }

    /**
     * Acquires the lock on the calling thread and releases it only in the background task's
     * finally, so the lock spans the whole asynchronous write.
     */
    private void serializePhotosAsync() {
        PHOTO_FILE_LOCK.acquireUninterruptibly();
        new BaseAsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                Log.debug(LOG_TAG, "serializeUploadPhotoInfo...");
                try {
                    if (!CollectionUtils.isEmpty(pendingPhotos)) {
                        Iterator<Entry<String, UploadPhotoInfo>> iterator = pendingPhotos.entrySet().iterator();
                        while (iterator.hasNext()) {
                            Entry<String, UploadPhotoInfo> entry = iterator.next();
                            UploadPhotoInfo photoInfo = entry.getValue();
                            // Every pending entry is saved as Failed, so after a restart nothing
                            // uploads until a reupload resets them.
                            photoInfo.setStatus(UploadPhotoInfo.Status.Failed.getValue());
                        }
                    }
                    // Written even when the queue is empty, which leaves the linked file holding
                    // an empty object.
                    writePhotosToFile(pendingPhotos, true,"upload_photo_linked.json");
                } catch (Exception e) {
                    Log.error(LOG_TAG, "serializeUploadPhotoInfo failed...");
                    e.printStackTrace();
                } finally {
                    PHOTO_FILE_LOCK.release();
                }

                return null;
            }
            // Not on the shared serial executor: onCreate waits for this write on the main thread.
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

}
