/*
 * Loads bitmaps by URL through three layers: an in-memory LRU cache, a disk store of HTTP cache
 * entries, and a pooled HTTP client, with extra paths for assets, local files and file: URIs.
 * loadBitmap returns a memory hit at once; otherwise it makes one LoadBitmapTask per URL, or
 * reuses the pending one, and adds the caller's callback. Tasks wait in a deque and at most four
 * run at a time. Each finished task removes itself from the pending map and running set, calls
 * every callback, and starts the next waiting task. A task can blur or otherwise transform the
 * image and stores the result in memory under the same URL.
 */
package com.brinoto.cache;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.text.TextUtils;
import android.text.format.Formatter;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.HttpEntity;
import cz.msebera.android.httpclient.HttpHost;
import cz.msebera.android.httpclient.HttpResponse;
import cz.msebera.android.httpclient.HttpStatus;
import cz.msebera.android.httpclient.client.cache.HttpCacheEntry;
import cz.msebera.android.httpclient.client.config.RequestConfig;
import cz.msebera.android.httpclient.client.methods.HttpGet;
import cz.msebera.android.httpclient.config.SocketConfig;
import cz.msebera.android.httpclient.impl.client.CloseableHttpClient;
import cz.msebera.android.httpclient.impl.client.HttpClientBuilder;
import cz.msebera.android.httpclient.impl.client.cache.DefaultHttpCacheEntrySerializer;
import cz.msebera.android.httpclient.impl.client.cache.HeapResource;
import cz.msebera.android.httpclient.impl.conn.PoolingHttpClientConnectionManager;
import cz.msebera.android.httpclient.util.ByteArrayBuffer;
import cz.msebera.android.httpclient.util.EntityUtils;

import com.brinoto.AppContext;
import com.brinoto.constants.Constants;
import com.brinoto.multipleImagepick.GalleryUtils;
import com.brinoto.push.PushInfoUtils;
import com.brinoto.utils.ArrayUtils;
import com.brinoto.utils.BitmapUtil;
import com.brinoto.utils.CollectionUtils;
import com.brinoto.utils.FileUtils;
import com.brinoto.utils.Log;
import com.brinoto.utils.NetworkUtil;
import com.brinoto.utils.ThreadPoolUtil;
import com.brinoto.utils.Toaster;
import com.brinoto.utils.ViewUtils;
import com.brinoto.widget.JiemoImageView;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class JiemoImageCache {
    final static String logTag = JiemoImageCache.class.getSimpleName();
    private static final String userAgent = NetworkUtil.getUserAgent();
    private CloseableHttpClient httpClient;
    /**
     * Capacity is 30 * 1024 * 1024 = 31457280, set in the constructor.
     */
    BitmapMemoryLruCache<String> memoryCache;
    /**
     * Stays null if construction fails; every reader checks for null and then skips the disk
     * layer.
     */
    JiemoHttpCacheStorage diskCache;

    private static JiemoImageCache instance = null;
    /**
     * Shared by every disk-cache and network decode. inPurgeable lets the system reclaim pixel
     * memory, and inInputShareable false makes the decoder keep its own copy of the input.
     */
    final static BitmapFactory.Options decodeOptions;
    static {
        decodeOptions = new BitmapFactory.Options();
        decodeOptions.inPurgeable = true;
        decodeOptions.inInputShareable = false;
    }

    // 每个 url 可能会有多个 CallBack
    HashMap<String, LoadBitmapTask> pendingTasks = new HashMap<String, LoadBitmapTask>();
    /**
     * Tasks that have been handed to the executor; startPendingTasks keeps this at four or fewer.
     */
    HashSet<LoadBitmapTask> runningTasks = new HashSet<LoadBitmapTask>();
    /**
     * Tasks not started yet; the head of the deque starts first.
     */
    private LinkedList<LoadBitmapTask> waitingTasks = new LinkedList<LoadBitmapTask>();

    /**
     * A failure to open the disk store is only printed, so the instance still works from memory
     * and network.
     */
    public JiemoImageCache(Context context) {
        int cacheSize = 30;
        memoryCache = new BitmapMemoryLruCache<String>(cacheSize * 1024 * 1024, 350, 60);


        try {
            diskCache = new JiemoHttpCacheStorage(context, new DefaultHttpCacheEntrySerializer());
        } catch (Exception e) {
            e.printStackTrace();
        }

        PoolingHttpClientConnectionManager poolmgr = new PoolingHttpClientConnectionManager();
        SocketConfig socketConfig = SocketConfig.custom().setTcpNoDelay(Boolean.TRUE)
                .setSoTimeout(30000).build();

        HttpHost proxy = null;
        // When getProxyState returns 1, requests go through the host and port from NetworkUtil.
        // Otherwise proxy stays null and connections are direct.
        if (NetworkUtil.getProxyState(AppContext.getContext()) == 1) {
            proxy =  new HttpHost(NetworkUtil.getHostIp(), NetworkUtil.getHostPort());

        }


        final RequestConfig requestConfig = RequestConfig.custom()
                .setConnectTimeout(10000)
                .setProxy(proxy)
                .setSocketTimeout(30000) //desc:值是服务器接口的超时时常
                .build();

        // Both the pool default and the builder allow up to 20 connections per route, so up to 20
        // parallel downloads from one host can share connections.
        poolmgr.setDefaultSocketConfig(socketConfig);
        poolmgr.setDefaultMaxPerRoute(20);

        httpClient = HttpClientBuilder
                .create().setConnectionManager(poolmgr)
                .setDefaultRequestConfig(requestConfig)
                .setUserAgent(userAgent)
                .setMaxConnPerRoute(20).build();

    }

    private static synchronized void createInstance(Context context) {
        try {
            instance = new JiemoImageCache(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates the instance lazily; if the constructor throws, instance stays null and null is
     * returned.
     */
    public static JiemoImageCache getInstance(Context context) {
        if (instance == null) {
            createInstance(context);
        }
        return instance;
    }

    /**
     * Chooses the source that doInBackground tries first; Normal goes straight to disk cache or
     * network unless the URL starts with "file:".
     */
    public enum WhereToObtainType {
        Normal, Assets, LocalDir
    }

    /**
     * High-priority tasks go to the head and start before everything already waiting.
     */
    private void enqueueTask(boolean high_priority, LoadBitmapTask task) {
        if (high_priority) {
            waitingTasks.addFirst(task);
        } else {
            waitingTasks.addLast(task);
        }
    }

    /**
     * A memory hit calls onLoaded at once with false; a task result later comes with true. A
     * positive imageEffect first evicts the cached bitmap, so the task rebuilds and transforms it
     * instead of returning an untransformed copy. For a URL already pending, the new callback
     * joins the existing task. If that task has not started, it is moved to the head or tail by
     * highPriority. reportProgress can be switched on by a later request but never off.
     */
    public void loadBitmap(String url, final BitmapCallback cb, boolean reportProgress, boolean highPriority, WhereToObtainType whereObtain,int imageEffect,int radius) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        LoadBitmapTask task;
        if (imageEffect > 0) {
            memoryCache.remove(url);
        }

        // 从image cache得到紧要目标图
        Bitmap b = memoryCache.get(url);
        if (b == null) {
            if (!pendingTasks.containsKey(url)) {
                task = new LoadBitmapTask(this, url, reportProgress, imageEffect,radius);
                task.setWhereToObtainType(whereObtain);
                if (cb != null) {
                    task.addCallback(cb);
                }
                pendingTasks.put(url, task);
                enqueueTask(highPriority, task);
            } else {
                task = pendingTasks.get(url);
                if (cb != null) {
                    task.addCallback(cb);
                    if (reportProgress) {
                        task.setReportProgress(reportProgress);
                    }
                }
                if (!runningTasks.contains(task)) {
                    waitingTasks.remove(task);
                    enqueueTask(highPriority, task);
                }
            }
            // Runs on every miss, so a new or requeued task starts at once whenever fewer than
            // four are running.
            startPendingTasks();
        } else {
            if (cb != null) {
                cb.onLoaded(url, b, Boolean.FALSE.booleanValue());
            }
        }
    }

    /**
     * Moves tasks from the head of the waiting deque into the running set until four run or none
     * wait. It is also called from onPostExecute after a finished task leaves the running set,
     * which refills that slot.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void startPendingTasks() {
        // 最多同时运行 4 个任务
        while (runningTasks.size() < 4 && !waitingTasks.isEmpty()) {
            LoadBitmapTask task = waitingTasks.removeFirst();
            runningTasks.add(task);
            task.executeOnExecutor(ThreadPoolUtil.getThreadPoolExecutor());
        }
    }

    /**
     * Checks only the disk store, not memory; it is false when that store failed to open.
     */
    public boolean isCached(String url) {
        return diskCache != null && !TextUtils.isEmpty(url) && diskCache.getEntry(url) != null;
    }

    /**
     * Files of 0 or 1 bytes are treated as absent and give null without decoding.
     */
    final Bitmap loadFromLocalFile(String fileName) {

        File file = FileUtils.getFile(fileName);
        if (file != null) {
            if (file.exists() && file.length() > 1) {
                return BitmapFactory.decodeFile(file.getPath());
            }
        }
        return null;
    }

    /**
     * Returns null unless the bytes read equal a known Content-Length, so a truncated body is never
     * cached or decoded. Progress is bytes read * 100 / length; for example 4096 of 16384 gives 25. The
     * stream is closed on every path.
     */
    private byte[] readEntity(final HttpEntity entity, boolean reportProgress, LoadBitmapTask task) throws IOException
    {
        byte[] data_array = null;
        if (entity == null) {
            throw new IllegalArgumentException("HTTP entity may not be null");
        }
        final InputStream instream = entity.getContent();
        if (instream != null) {
            long len = entity.getContentLength();
            try {
                // A Content-Length above Integer.MAX_VALUE cannot fit in one byte array, so it is
                // refused before reading.
                if (len > Integer.MAX_VALUE) {
                    throw new IllegalArgumentException(
                            "HTTP entity too large to be buffered in memory");
                }
                ByteArrayBuffer buffer = new ByteArrayBuffer(8192);
                byte[] tmp = new byte[8192];
                int l;
                while ((l = instream.read(tmp)) != -1) {
                    buffer.append(tmp, 0, l);
                    if (reportProgress && (task != null)) {
                        task.publishProgress(new Integer[]{(int) (buffer.length() * 100L / len)});
                    }
                }
                // 获取的 大小相同才算 成功！
                if (len < 0 || buffer.length() == len) {
                    data_array =  buffer.toByteArray();
                }
            } finally {
                instream.close();
            }
        }
        return data_array;
    }

    /**
     * The disk cache is tried first; the network is used only when it yields no decodable bitmap.
     */
    final Bitmap loadFromCacheOrNetwork(String url){
        Bitmap b = loadFromDiskCache(url);
        if (b == null) {
            b = downloadBitmap(url);
        }
        return b;
    }

    /**
     * A decoded hit is also put in memory, so the next loadBitmap for this URL returns without a
     * task. Any exception is printed and gives null, which makes loadFromCacheOrNetwork fall back
     * to the network.
     */
    public Bitmap loadFromDiskCache(final String url) {
        Bitmap bitmap = null;
        try {
            if (diskCache != null) {

                // Get Data from local
                HttpCacheEntry entry = diskCache.getEntry(url);
                if (entry != null) {
                    InputStream inputStream = entry.getResource()
                            .getInputStream();
                    bitmap = BitmapFactory.decodeStream(inputStream, null,
                            decodeOptions);
                    if (bitmap != null) {
                        memoryCache.put(url, bitmap);
                        return bitmap;
                    } else {
                        if (inputStream != null) {
                            inputStream.close();
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    final Bitmap loadFromAssets(String filename) {
        Bitmap bm = null;
        try {
            Uri uri = Uri.parse(filename);
            if (uri != null) {
                String dirName = uri.getPath();
                if (!TextUtils.isEmpty(dirName)) {
                    InputStream input = AppContext.getContext().getAssets()
                            .open("cache" + dirName);
                    if (input != null) {
                        try {
                            bm = BitmapFactory.decodeStream(input);
                        } finally {
                            input.close();
                        }
                    }
                }
            }
        } catch (Exception e) {
            Log.warn(logTag, "cache name remove " + e.getMessage());
        }
        return bm;
    }

    /**
     * Only status 200 is accepted; other statuses abort the request so its connection is not
     * reused with an unread body. The body is buffered whole, stored on disk with the current time
     * as both request and response date, then decoded and put in memory. Any exception aborts the
     * request and returns null. The finally block consumes the entity so the pooled connection can
     * be released.
     */
    public Bitmap downloadBitmap(String url) {
        Bitmap r = null;
        if (TextUtils.isEmpty(url)) {
            return r;
        }
        HttpGet request = null;
        HttpEntity entity = null;
        try {
            request = new HttpGet(url);
            final long start_time = System.currentTimeMillis();
            final HttpResponse response = httpClient.execute(request);
            final int statusCode = response.getStatusLine().getStatusCode();
            if (statusCode != HttpStatus.SC_OK) {
                if(request!=null) {
                    request.abort();
                }
                Log.error(logTag, "Error " + statusCode
                        + " while retrieving bitmap from " + url);
                return r;
            }
            entity = response.getEntity();
            if (entity != null) {
                // Progress is not reported here because readEntity receives a null task.
                byte[] data_array = readEntity(entity,false,null);
                EntityUtils.consume(entity);

                // A null array, a short read or an empty body skips both the disk write and the
                // decode, so the method returns null.
                if (!ArrayUtils.isEmpty(data_array)) {
                    final Date now = new Date();
                    final HeapResource bis = new HeapResource(data_array);
                    final Header[] headers = response.getAllHeaders();
                    // The raw bytes are stored even if the decode below fails.
                    if (diskCache != null) {
                        final HttpCacheEntry entry = new HttpCacheEntry(now,
                                now, response.getStatusLine(), headers, bis);
                        diskCache.putEntry(url, entry);
                    }

                    if (Log.debugEnabled)
                        Log.debug(logTag,
                                "From net server  time-consuming："
                                        + (System.currentTimeMillis() - start_time)
                                        + "  getContentLength= "
                                        + Formatter.formatFileSize(
                                        AppContext
                                                .getContext(),
                                        entity.getContentLength())
                                        + "  url=" + url);

                    final long decode_time = System.currentTimeMillis();
                    r = BitmapFactory.decodeByteArray(data_array, 0,
                            data_array.length, decodeOptions);
                    if (Log.debugEnabled)
                        Log.debug(logTag,
                                "decode  image  time-consuming:"
                                        + (System.currentTimeMillis() - decode_time));

                    if (r != null) {
                        memoryCache.put(url, r);
                    }
                }
            }
        } catch (Exception ex) {
            if(request!=null) {
                request.abort();
            }
            Log.error(logTag,
                    "1-Error in downloadBitmap - " + ex + ", url=" + url);
            return null;
        } finally {
            if (entity != null) {
                try {
                    EntityUtils.consume(entity);
                } catch (Exception e) {
                    e.printStackTrace();
                    if(request!=null) {
                        request.abort();
                    }
                }
            }
        }

        return r;
    }

    /**
     * Null bitmaps are ignored, so the memory cache never holds a null value.
     */
    public void putBitmap(String url, Bitmap b) {
        if(b!=null){
            memoryCache.put(url, b);
        }
    }

    public Bitmap getBitmapFromMemory(String url) {
        Bitmap pic = null;
        if(!TextUtils.isEmpty(url)){
            pic = memoryCache.get(url);
        }
        return pic;
    }


    /**
     * Runs both refresh passes off the calling thread, true first and then false, and shows a
     * toast when done, even if the disk store is absent.
     */
    public void refreshDiskCache() {

        JiemoAsyncTask<Void, Void, Void> refreshCache = new JiemoAsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... projects) {
                if (diskCache != null) {
                    diskCache.refresh(true);
                    diskCache.refresh(false);
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void t) {
                Toaster.show(AppContext.getContext(), "刷新了disk 缓存");
            }
        };
        refreshCache.execute();
    }

    /**
     * One download or decode per URL, shared by every callback that asked for it while it was
     * pending. Its fields hold the last progress value for late callbacks and the effect and blur
     * radius to apply.
     */
    public class LoadBitmapTask extends JiemoAsyncTask<Void, Integer, Bitmap> {
        private boolean reportProgress;
        private List<BitmapCallback> callbacks = new ArrayList<BitmapCallback>();
        private int progress = 0;
        JiemoImageCache cache;
        private String url;

        private WhereToObtainType whereToObtain;
        /**
         * Receives the imageEffect passed to loadBitmap, not a pixel size; values above
         * EFFECT_NONE trigger applyTransform.
         */
        private final int targetSize;
        private int blurRadius;

        public LoadBitmapTask(JiemoImageCache cache, String url,
                              boolean reportProgress, int targetSize, int radius) {
            this.cache = cache;
            this.targetSize = targetSize;
            this.url = url;
            this.reportProgress = reportProgress;
            this.blurRadius = radius;
            // Tasks started by startPendingTasks also get this executor passed explicitly.
            setDefaultExecutor(ThreadPoolUtil.getThreadPoolExecutor());
        }

        public void setWhereToObtainType(WhereToObtainType t) {
            whereToObtain = t;
        }

        private void notifyProgress(Integer progress) {
            for (BitmapCallback cb : callbacks) {
                if (cb != null)
                    cb.onProgress(url, progress);
            }
        }

        /**
         * A callback added after the task has begun gets the task and the last published progress
         * at once, so it does not wait for the next update to draw a progress value.
         */
        public void addCallback(BitmapCallback bc) {
            bc.onTaskStarted(this);
            bc.onProgress(url, progress);
            callbacks.add(bc);
        }

        /**
         * An asset that is missing falls through to the disk cache and network. LocalDir tries the
         * file first and falls back the same way. file: URIs return their sampled decode directly,
         * with no effect applied.
         */
        @Override
        protected Bitmap doInBackground(Void... param) {
            if (Log.debugEnabled) {
                Log.debug(logTag, "loadImageType="+whereToObtain + "  mUrl=" + url
                        + "  ");
            }
            Bitmap bitmap = null;

            if (whereToObtain == WhereToObtainType.Assets) {
                Bitmap b = cache.loadFromAssets(url);
                if (b != null) {
                    return b;
                }
            } else if (whereToObtain == WhereToObtainType.LocalDir) {
                bitmap = cache.loadFromLocalFile(url);
            } else if (url.startsWith("file:")) {
                return loadFileUri(url);

            }

            // If the bitmap was not found in the cache, then load from
            // network or disk cache (not UI thread!)
            if (bitmap==null) {
                // 首先找缓存（本地文件）
                bitmap = cache.loadFromCacheOrNetwork(url);
            }

            // The transformed bitmap replaces the plain one in memory under the same URL, so later
            // memory hits return the effect version. A failure in the transform is printed and the
            // last assigned bitmap is returned.
            if (targetSize > JiemoImageView.EFFECT_NONE) {
                try {
                    bitmap = applyTransform(bitmap,targetSize,blurRadius);
                    if (bitmap != null) {
                        cache.memoryCache.put(url, bitmap);
                    }
                }catch (Throwable e){
                    e.printStackTrace();
                }
            }
            return bitmap;
        }

        /**
         * On API levels above 17, circle and blur use a RenderScript blur on a mutable copy, so
         * the input bitmap is left as it was. A radius of 0 or less becomes 25. Older devices fall
         * back to BitmapUtil.blur with twice the radius.
         */
        private Bitmap applyTransform(Bitmap bitmap, int targetSize,int radius){
            if(targetSize == JiemoImageView.EFFECT_ROUNDED){
                bitmap =  BitmapUtil.pixelate(bitmap);
            }else if(targetSize == JiemoImageView.EFFECT_CIRCLE || targetSize == JiemoImageView.EFFECT_BLUR){
                if(Build.VERSION.SDK_INT >17) {
                    if (bitmap == null) {
                        bitmap = null;
                    } else {
                        Bitmap blurredBitmap = bitmap;
                        blurredBitmap = blurredBitmap.copy(blurredBitmap.getConfig(), true);
                        RenderScript rs = RenderScript.create(AppContext.getContext());
                        try {
                            Allocation input = Allocation.createFromBitmap(rs, blurredBitmap, Allocation.MipmapControl.MIPMAP_NONE, Allocation.USAGE_SCRIPT);
                            Allocation output = Allocation.createTyped(rs, input.getType());
                            ScriptIntrinsicBlur script = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
                            script.setRadius(radius > 0 ? radius : 25.f);
                            script.setInput(input);
                            script.forEach(output);
                            output.copyTo(blurredBitmap);
                        } finally {
                            // Destroying the RenderScript context in finally frees its native
                            // resources even when the blur throws.
                            rs.destroy();
                        }
                        bitmap = blurredBitmap;
                    }
                }else{
                    bitmap =  BitmapUtil.blur(bitmap,radius*2);
                }
            }else if(targetSize == JiemoImageView.EFFECT_BLUR){
                bitmap = BitmapUtil.toGrayscale(bitmap);
            }else if(targetSize == JiemoImageView.EFFECT_GRAYSCALE){
                bitmap = BitmapUtil.copyToRgb565(bitmap);
            }
            return bitmap;
        }

        private Bitmap loadFileUri(String url) {
            Uri uri = Uri.parse(url);
            String fileName = uri.getPath();
            Map<String, String> query = PushInfoUtils.parseQuery(uri.getEncodedQuery());
            int size =Math.max(Constants.imageSize,ViewUtils.getScreenWidth(AppContext.getContext()));
            if (!CollectionUtils.isEmpty(query)) {
                try {
                    String mSize = query.get("size");
                    if (!TextUtils.isEmpty(mSize)) {
                        size = Integer.parseInt(mSize.trim());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            return GalleryUtils.decodeSampledBitmap(fileName, size);
        }

        public String getUrl() {
            return url;
        }

        /**
         * The URL leaves pendingTasks before callbacks run, so a loadBitmap call made from a
         * callback starts a new task instead of joining this finished one. Callbacks get true with
         * a bitmap, or onLoadFailed on null. The running slot is released only after the callbacks
         * run.
         */
        @Override
        protected void onPostExecute(Bitmap bitmap) {
            Iterator<BitmapCallback> it = callbacks.iterator();
            cache.pendingTasks.remove(url);
            while (it.hasNext()) {
                BitmapCallback cb = it.next();
                if (cb != null) {
                    if (bitmap != null) {
                        cb.onLoaded(url, bitmap,Boolean.TRUE.booleanValue());
                    } else {
                        cb.onLoadFailed();
                    }
                }
            }
            // 一个任务完成了之后
            cache.runningTasks.remove(this);
            cache.startPendingTasks();
            super.onPostExecute(bitmap);
        }

        @Override
        protected void onPreExecute() {
            notifyProgress(0);
            super.onPreExecute();
        }

        /**
         * Stores the value so addCallback can give it to callbacks that join later.
         */
        @Override
        protected void onProgressUpdate(Integer... progresses) {
            progress = progresses[0];
            notifyProgress(progress);
            super.onProgressUpdate(progresses);
        }

        public void setReportProgress(boolean reportProgress) {
            this.reportProgress = reportProgress;
        }

        public void removeCallback(BitmapCallback bc) {
            callbacks.remove(bc);
        }

    }

    /**
     * onLoaded's flag is false for an immediate memory hit and true when a task delivers the
     * bitmap. onTaskStarted is called once for each addCallback, even when the task is already
     * running.
     */
    public static interface BitmapCallback {
        public void onLoaded(String url, Bitmap bitmap, boolean isMaxSize);

        public void onTaskStarted(LoadBitmapTask task);

        public void onProgress(String url, int progress);

        public void onLoadFailed();
    }
}
